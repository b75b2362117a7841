// Stand-in for androidx.webkit's internal WebView features, under the names the code uses.
// a() is support by the platform at the running SDK level; b() is support by a WebView APK,
// and there is none here. The code reaches ALGORITHMIC_DARKENING and FORCE_DARK_STRATEGY only
// through the WebView APK, so they count as unsupported; FORCE_DARK is the platform's from SDK 29.
package r0;

import android.os.Build;

public final class m_2 {
    public static final m_2 a = new m_2(Integer.MAX_VALUE);
    public static final m_2 b = new m_2(Build.VERSION_CODES.Q);
    public static final m_2 c = new m_2(Integer.MAX_VALUE);

    private final int sinceSdk;

    private m_2(int sinceSdk) {
        this.sinceSdk = sinceSdk;
    }

    public boolean a() {
        return Build.VERSION.SDK_INT >= sinceSdk;
    }

    public boolean b() {
        return false;
    }
}
