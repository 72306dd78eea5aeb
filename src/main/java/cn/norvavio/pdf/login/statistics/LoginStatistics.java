/*
 * Builds a fresh Bundle of string parameters on each call and sends it through Analytics.sendEvent
 * under one of two event names: "login_page" for page shows and clicks, "login_result" for sign-in
 * outcomes. The class keeps no state, so the methods can be called in any order.
 */
package cn.norvavio.pdf.login.statistics;

import android.os.Bundle;

import cn.norvavio.pdf.share.analytics.Analytics;

/**
 * Login events: page shows and clicks, and the outcome of each e-mail or third-party sign-in.
 */
public class LoginStatistics {

    /**
     * Same event and key set as logEvent except that the third argument goes under "origin" here,
     * where logEvent stores it under "channel".
     */
    public static void reportLogin(String page, String action, String origin, String count,
                                   String style, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("item", page);
        bundle.putString("action", action);
        bundle.putString("origin", origin);
        bundle.putString("count", count);
        bundle.putString("style", style);
        bundle.putString("type", type);
        Analytics.sendEvent("login_page", bundle);
    }

    /**
     * The third argument is stored under "channel", so page events from here and from reportLogin
     * carry different keys.
     */
    public static void logEvent(String item, String action, String channel, String count,
                                String style, String type) {
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putString("action", action);
        bundle.putString("channel", channel);
        bundle.putString("count", count);
        bundle.putString("style", style);
        bundle.putString("type", type);
        Analytics.sendEvent("login_page", bundle);
    }

    /**
     * Outcome event keyed by channel; it carries no origin or style.
     */
    public static void trackLogin(String result, String message, String type, String channel) {
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("message", message);
        bundle.putString("type", type);
        bundle.putString("channel", channel);
        Analytics.sendEvent("login_result", bundle);
    }

    /**
     * Outcome event under the same "login_result" name as trackLogin, but with origin and style in
     * place of channel.
     */
    public static void trackThirdLogin(String result, String message, String type, String origin,
                                       String style) {
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        bundle.putString("message", message);
        bundle.putString("type", type);
        bundle.putString("origin", origin);
        bundle.putString("style", style);
        Analytics.sendEvent("login_result", bundle);
    }
}
