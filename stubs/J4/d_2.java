// Stand-in for androidx.webkit's WebViewFeature.isFeatureSupported, under the name the code uses.
package J4;

public final class d_2 {
    /** A feature counts as supported where the platform or a WebView APK has it (see r0.m_2). */
    public static boolean u(String feature) {
        r0.m_2 f = "ALGORITHMIC_DARKENING".equals(feature) ? r0.m_2.a
                : "FORCE_DARK".equals(feature) ? r0.m_2.b
                : "FORCE_DARK_STRATEGY".equals(feature) ? r0.m_2.c : null;
        return f != null && (f.a() || f.b());
    }
}
