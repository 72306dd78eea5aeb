package com.norvavio.overseaad.s2s.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.norvavio.moffice.ad.model.AdInfo;

import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the app's own server-to-server (S2S) ads: the local cache of S2S ads and the eCPM
 * that each placement last bid.
 */
public final class S2SUtils {
    private static final String CACHE_FILE = "s2s_ad_cache";
    private static final Map<String, Float> ECPMS = new HashMap<>();

    private S2SUtils() {
    }

    private static SharedPreferences cache() {
        return AppGlobal.getContext().getSharedPreferences(CACHE_FILE, Context.MODE_PRIVATE);
    }

    /**
     * Drops the cached ads whose validity (end_valid_time, in seconds) has passed, and those that
     * no longer parse.
     */
    public static void updateAdLocalCache() {
        SharedPreferences cache = cache();
        SharedPreferences.Editor editor = cache.edit();
        long nowSeconds = System.currentTimeMillis() / 1000;
        for (Map.Entry<String, ?> entry : cache.getAll().entrySet()) {
            try {
                long end = new JSONObject(String.valueOf(entry.getValue())).optLong("end_valid_time", 0);
                if (end > 0 && end < nowSeconds) {
                    editor.remove(entry.getKey());
                }
            } catch (Exception e) {
                editor.remove(entry.getKey());
            }
        }
        editor.apply();
    }

    public static synchronized void setEcpm(String placementId, float ecpm) {
        ECPMS.put(placementId, ecpm);
    }

    /**
     * The eCPM last bid for the placement; 0 when none.
     */
    public static synchronized float getEcpm(String placementId) {
        Float ecpm = ECPMS.get(placementId);
        return ecpm == null ? 0f : ecpm;
    }

    /**
     * The S2S server's answer for one ad; null when it does not parse.
     */
    public static AdInfo parseServerAdJson(String json) {
        try {
            return JSONUtil.getGson().fromJson(json, AdInfo.class);
        } catch (Exception e) {
            MoPubLog.e("bad S2S ad json", e);
            return null;
        }
    }

    /**
     * The one-entry waterfall that requests the Facebook ad an S2S bid names: the Facebook custom
     * event of the bid's format, with its placement, payload, price and notify url.
     */
    public static String getFBBiddingConfigFromJson(String format, String placementId, String payload, float ecpm,
                                                    String notifyUrl) {
        String placement;
        if ("interstitial".equals(format)) {
            placement = "com.mopub.mobileads.FacebookInterstitial";
        } else if ("native_banner".equals(format) || "nativeBanner".equals(format)) {
            placement = "com.mopub.nativeads.FacebookBannerNative";
        } else {
            placement = "com.mopub.nativeads.FacebookNative";
        }
        try {
            JSONObject entry = new JSONObject();
            entry.put("placement", placement);
            entry.put("placement_id", placementId);
            entry.put("payload", payload);
            entry.put("ecpm", String.valueOf(ecpm));
            entry.put("notify_url", notifyUrl == null ? "" : notifyUrl);
            return new JSONArray().put(entry).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
