package com.huawei.hiai.vision.common;

import android.content.Context;

/**
 * Stand-in for the HiAI vision service (the HiAI SDK isn't served, and its engine is a system
 * app of some phones): connecting succeeds at once.
 */
public final class VisionBase {

    private VisionBase() {
    }

    public static void init(Context context, ConnectionCallback callback) {
        callback.onServiceConnect();
    }

    public static void destroy() {
    }
}
