package com.mopub.common.util;

import com.google.gson.Gson;

/**
 * The ad SDK's one Gson, for the S2S ad models.
 */
public final class JSONUtil {
    private static final Gson GSON = new Gson();

    private JSONUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
