package cn.norvavio.pdf.share.web.bridge;

/**
 * What a web page asks of the screen that hosts it, through the "splash" JavaScript bridge. The
 * calls arrive on the WebView's JavaScript thread.
 */
public interface WebViewCallback {
    void onPageClose();

    void onOpenUrl(String url);
}
