package com.mopub.common.util;

import android.content.Context;

/**
 * The application context of the ad SDK, set by KAd.init.
 */
public final class AppGlobal {
    private static Context context;

    private AppGlobal() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
