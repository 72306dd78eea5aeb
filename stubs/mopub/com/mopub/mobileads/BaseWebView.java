// Stand-in for the MoPub SDK's BaseWebView (the stock SDK is an ad service, not rebuilt): the web
// view that ad creatives render in, with plugins and file access off.
package com.mopub.mobileads;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class BaseWebView extends WebView {
    public BaseWebView(Context context) {
        super(context.getApplicationContext());
        WebSettings settings = getSettings();
        settings.setAllowFileAccess(false);
        settings.setJavaScriptEnabled(true);
    }

    public void enablePlugins(boolean enabled) {
        getSettings().setPluginState(enabled ? WebSettings.PluginState.ON : WebSettings.PluginState.OFF);
    }
}
