// Stand-in for androidx.webkit's adapter to a WebView APK's settings, under the name the code uses.
// There is no WebView APK here, so there is no adapter to hand out.
package q0;

import android.webkit.WebSettings;

public final class b_2 {
    public Object c;

    public static b_2 a(WebSettings settings) {
        throw new UnsupportedOperationException("No WebView APK is present");
    }
}
