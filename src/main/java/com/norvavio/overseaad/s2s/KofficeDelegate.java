package com.norvavio.overseaad.s2s;

import java.util.Map;

/**
 * What the ad SDK asks of the app: the signed-in user, the member state and the event reporter.
 * The app injects its delegate once at start (BusinessAdSdk.initialize); until then getInstance
 * returns null.
 */
public abstract class KofficeDelegate {
    private static KofficeDelegate instance;

    public static void inject(KofficeDelegate delegate) {
        instance = delegate;
    }

    public static KofficeDelegate getInstance() {
        return instance;
    }

    public abstract String getUserId();

    public abstract boolean isSignIn();

    public abstract boolean isPrivilege();

    public abstract void reportAd2FB(String event, Map<String, String> params);
}
