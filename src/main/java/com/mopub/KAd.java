package com.mopub;

import android.content.Context;

import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;

/**
 * Entry point of the ad SDK: keeps the application context for the SDK's classes (AppGlobal) and
 * the app key that S2S requests carry.
 */
public final class KAd {
    private KAd() {
    }

    public static void init(Context context, String appKey) {
        AppGlobal.init(context.getApplicationContext());
        AdConfigUtil.setAppKey(appKey);
    }
}
