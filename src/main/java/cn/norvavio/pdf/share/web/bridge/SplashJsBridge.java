package cn.norvavio.pdf.share.web.bridge;

import android.webkit.JavascriptInterface;

/**
 * The "splash" JavaScript interface of the app's web pages: closing the page and opening a URL go
 * to the host's callback; without one they are dropped.
 */
public class SplashJsBridge {
    private WebViewCallback callback;

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

    @JavascriptInterface
    public void close() {
        if (callback != null) {
            callback.onPageClose();
        }
    }

    @JavascriptInterface
    public void openUrl(String url) {
        if (callback != null) {
            callback.onOpenUrl(url);
        }
    }
}
