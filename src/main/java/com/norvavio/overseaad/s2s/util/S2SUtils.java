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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the app's own server-to-server (S2S) ads: the local cache of S2S ads that a splash
 * may show when the server is slow (ads the server froze are skipped), and the eCPM that each
 * placement last bid.
 */
public final class S2SUtils {
    private static final String CACHE_FILE = "s2s_ad_cache";
    private static final String FROZEN_FILE = "s2s_ad_frozen";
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

    /**
     * Keeps the ids of the ads the server froze (limit_wps_ids), which the cache must not serve.
     */
    public static void updateFrozenInfo(String[] limitWpsIds) {
        String ids = limitWpsIds == null ? "" : android.text.TextUtils.join(",", limitWpsIds);
        AppGlobal.getContext().getSharedPreferences(FROZEN_FILE, Context.MODE_PRIVATE).edit().putString("ids", ids).apply();
    }

    private static List<String> frozenIds(String[] limitWpsIds) {
        if (limitWpsIds != null) {
            return Arrays.asList(limitWpsIds);
        }
        String ids = AppGlobal.getContext().getSharedPreferences(FROZEN_FILE, Context.MODE_PRIVATE).getString("ids", "");
        return ids.isEmpty() ? Arrays.<String>asList() : Arrays.asList(ids.split(","));
    }

    /**
     * The cached ad of highest weight that is valid at the moment (and, with allDay, all day) and
     * not frozen; null when none.
     */
    private static AdInfo pickCached(String[] limitWpsIds, boolean allDay) {
        List<String> frozen = frozenIds(limitWpsIds);
        long nowSeconds = System.currentTimeMillis() / 1000;
        long dayEnd = nowSeconds - nowSeconds % 86400 + 86400;
        AdInfo best = null;
        for (Object json : cache().getAll().values()) {
            AdInfo ad = parseServerAdJson(String.valueOf(json));
            if (ad == null || frozen.contains(String.valueOf(ad.id))
                    || ad.begin_valid_time > nowSeconds || (ad.end_valid_time > 0 && ad.end_valid_time < (allDay ? dayEnd : nowSeconds))) {
                continue;
            }
            if (best == null || ad.ad_weight > best.ad_weight) {
                best = ad;
            }
        }
        return best;
    }

    public static AdInfo getAdFormCache(String[] limitWpsIds) {
        return pickCached(limitWpsIds, false);
    }

    /**
     * A cached ad booked for the whole day, which is shown without asking the server.
     */
    public static AdInfo getUsableAllDayAd() {
        return pickCached(null, true);
    }

    /**
     * Caches the realtime ad, then returns whichever of it and the best cached ad weighs more (the
     * realtime one on a tie).
     */
    public static AdInfo compareWithCache(AdInfo realtime, String[] limitWpsIds) {
        cache().edit().putString(String.valueOf(realtime.id), JSONUtil.getGson().toJson(realtime)).apply();
        AdInfo cached = getAdFormCache(limitWpsIds);
        return cached != null && cached.ad_weight > realtime.ad_weight ? cached : realtime;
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
