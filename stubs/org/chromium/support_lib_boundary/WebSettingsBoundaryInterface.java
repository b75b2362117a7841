// Stand-in for the WebView APK's settings boundary interface: the members the code calls.
package org.chromium.support_lib_boundary;

public interface WebSettingsBoundaryInterface {
    void setAlgorithmicDarkeningAllowed(boolean allow);

    void setForceDarkBehavior(int behavior);

    void setForceDark(int forceDark);
}
