// Stand-in for the analytics SDK's activation barrier callback (no analytics SDK here): the SDK
// calls onWaitFinished once its activation barrier lifts.
package io.appmetrica.analytics.coreapi.internal.servicecomponents;

public interface ActivationBarrierCallback {
    void onWaitFinished();
}
