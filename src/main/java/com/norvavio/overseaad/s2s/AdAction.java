package com.norvavio.overseaad.s2s;

/**
 * What a tap on an S2S ad did: opened the advertiser's app by deeplink, its store page, or the
 * click url in the browser.
 */
public enum AdAction {
    DEEPLINK, MARKET, BROWSER
}
