// Stand-in for the MoPub SDK's Utils (the stock SDK is an ad service, not rebuilt): ids for the
// ads' video controllers.
package com.mopub.common.util;

import java.util.concurrent.atomic.AtomicLong;

public final class Utils {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private Utils() {
    }

    public static long generateUniqueId() {
        return NEXT_ID.getAndIncrement();
    }
}
