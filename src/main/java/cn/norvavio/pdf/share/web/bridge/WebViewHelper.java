/*
 * Gives each WebView the same settings before it loads anything. On close, it stops the page and
 * replaces it with a blank one.
 */
package cn.norvavio.pdf.share.web.bridge;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings shared by the app's web pages, and their cleanup when a page closes.
 */
public final class WebViewHelper {
    private WebViewHelper() {
    }

    public static void prepare(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // File URLs stay blocked, even though JavaScript and DOM storage are turned on above.
        settings.setAllowFileAccess(false);
    }

    public static void clean(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.stopLoading();
        webView.clearHistory();
        // about:blank is loaded after clearHistory, so the view shows an empty page and not the
        // last one loaded.
        webView.loadUrl("about:blank");
    }
}
