// Stand-in for the ad SDK's interstitial ad loader (no ad SDK here): only the type the ad plug-in's
// command handler is given.
package com.yandex.mobile.ads.interstitial;

public class InterstitialAdLoader {
}
