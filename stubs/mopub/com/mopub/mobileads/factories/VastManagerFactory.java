// Stand-in for the MoPub SDK's VastManagerFactory (the stock SDK is an ad service, not rebuilt).
package com.mopub.mobileads.factories;

import android.content.Context;

import com.mopub.mobileads.VastManager;

public final class VastManagerFactory {
    private VastManagerFactory() {
    }

    public static VastManager create(Context context) {
        return new VastManager();
    }

    public static VastManager create(Context context, boolean shouldPreCacheVideo) {
        return new VastManager();
    }
}
