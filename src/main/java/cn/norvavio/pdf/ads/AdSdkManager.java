package cn.norvavio.pdf.ads;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.ads.bridge.AdLog;

/**
 * The ad SDK's context and stored settings (consent per network, the ad config cache switch).
 * reset returns them all to their defaults and turns the log off.
 */
public final class AdSdkManager {
    private static final String PREFS = "ad_sdk";

    private AdSdkManager() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void reset() {
        prefs(getContext()).edit().clear().apply();
        AdLog.setEnabled(false);
    }
}
