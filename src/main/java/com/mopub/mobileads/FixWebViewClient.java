package com.mopub.mobileads;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web view client of ad creatives: a page with a certificate error is not shown, instead of
 * the platform's default of asking nothing and hanging.
 */
public class FixWebViewClient extends WebViewClient {
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
