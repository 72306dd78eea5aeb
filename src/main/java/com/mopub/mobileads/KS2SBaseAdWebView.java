package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The web view of an HTML S2S creative in a layout. A link the user opens in the creative is not
 * followed inside it: it goes to the listener as an ad click.
 */
public class KS2SBaseAdWebView extends BaseWebView {
    private CustomEventInterstitial.CustomEventInterstitialListener listener;

    public KS2SBaseAdWebView(Context context) {
        super(context);
        init();
    }

    public KS2SBaseAdWebView(Context context, AttributeSet attrs) {
        super(context);
        init();
    }

    private void init() {
        setWebViewClient(new FixWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (listener != null) {
                    listener.onInterstitialWebViewUrlClicked(url);
                }
                return true;
            }
        });
    }

    public void setCustomEventInterstitialListener(CustomEventInterstitial.CustomEventInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadHtmlResponse(String html) {
        loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
