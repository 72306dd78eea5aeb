/*
 * Builds the logo text and gravity for a native ad's source label. from takes gravity from the ad
 * response's server extras and text from getAdLogoName, which asks getAdFrom for a source id and
 * passes it to resolveLogo. resolveLogo tries findCachedLogo first and otherwise matches the id
 * against the prefix keys of the static source-name table. adFromToLogo runs the same lookup for
 * callers that already hold a source id.
 */
package com.mopub.nativeads;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.network.AdResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public final class LogoParams {
    public final String text;
    public final String gravity;

    private static Map<String, String> adLogoCache = new HashMap<>();
    private static long lastUpdateTime = 0;
    private static final long CACHE_TIMEOUT = TimeUnit.MINUTES.toMillis(5);
    /**
     * Keys are id prefixes, not whole ids. No key is a prefix of another, so an id matches at most
     * one key and the HashMap's iteration order cannot change the result.
     */
    private static Map<String, String> adSourceNames = new HashMap<>();

    static {
        adSourceNames.put("zhike", "ADX");
        adSourceNames.put("adx-zhike", "ADX");
        adSourceNames.put("yidong", "YI");
        adSourceNames.put("xunfei", "VoiceAds");
        adSourceNames.put("adview", "AD");
        adSourceNames.put("guangdiantong", "优量汇");
        adSourceNames.put("gdt", "优量汇");
        adSourceNames.put("oppo", "oppo");
        adSourceNames.put("vivo", "vivo");
        adSourceNames.put("leyou", "乐游");
        adSourceNames.put("miidi", "miidi");
        adSourceNames.put("s2s_vip", "唯品会");
        adSourceNames.put("xiaomi", "小米");
        adSourceNames.put("sogou", "搜狗");
        adSourceNames.put("wps", "WPS");
        adSourceNames.put("plg_", "WPS");
        adSourceNames.put("jd_union", "京东");
        adSourceNames.put("jdlijin", "京东");
        adSourceNames.put("taolijin", "淘宝");
        adSourceNames.put("s2s_tb_lockin", "淘宝");
        adSourceNames.put("taobao", "淘宝");
    }

    /**
     * A null ad yields empty text and gravity. Map.get returns null for an absent key, so when the
     * extras exist without logo_gravity the gravity field ends up null rather than empty.
     */
    public static LogoParams from(NativeAd nativeAd) {
        if (nativeAd == null) {
            return new LogoParams("");
        }
        String gravity = "";
        AdResponse adResponse = nativeAd.getAdResponse();
        if (adResponse != null) {
            Map<String, String> serverExtras = adResponse.getServerExtras();
            if (serverExtras != null) {
                gravity = serverExtras.get("logo_gravity");
            }
        }
        String text = getAdLogoName(nativeAd);
        return new LogoParams(text, gravity);
    }

    public static String getAdFrom(NativeAd nativeAd) {
        return getAdFrom(nativeAd.getBaseNativeAd());
    }


    /**
     * Returns an empty string whatever ad it is given.
     */
    public static String getAdFrom(BaseNativeAd baseNativeAd) {
        return "";
    }

    public static String getAdLogoName(NativeAd nativeAd) {
        if (nativeAd == null) {
            return "";
        }
        String adSourceId = getAdFrom(nativeAd);
        if (adSourceId == null) {
            return "";
        }
        return resolveLogo(adSourceId);
    }

    public static String getAdLogoName(BaseNativeAd baseNativeAd) {
        if (baseNativeAd == null) {
            return "";
        }
        String adSourceId = getAdFrom(baseNativeAd);
        if (adSourceId == null) {
            return "";
        }
        return resolveLogo(adSourceId);
    }

    private LogoParams(String text) {
        this.text = text;
        this.gravity = "";
    }

    private LogoParams(String text, String gravity) {
        this.text = text;
        this.gravity = gravity;
    }

    @Nullable
    private static String findCachedLogo(@NonNull String from) {
        return null;
    }

    /**
     * Returns the display name of the first key the id starts with, or an empty string if none
     * matches: "zhike_12" and "adx-zhike_3" both give "ADX".
     */
    @NonNull
    private static String findByPrefix(@NonNull String fromAdid) {
        Set<Map.Entry<String, String>> set = adSourceNames.entrySet();
        for (Map.Entry<String, String> entry : set) {
            if (fromAdid.startsWith(entry.getKey())) {
                return entry.getValue();
            }
        }
        return "";
    }

    /**
     * Entry point for callers that already have a source id. A null id maps to an empty string.
     */
    public static String adFromToLogo(String adFrom) {
        if (adFrom == null) return "";
        return resolveLogo(adFrom);
    }

    /**
     * A non-null result from findCachedLogo wins; otherwise the id goes to prefix matching, so the
     * result is never null.
     */
    @NonNull
    private static String resolveLogo(@NonNull String from) {
        String cachedLogo = findCachedLogo(from);
        if (cachedLogo != null) {
            return cachedLogo;
        }
        return findByPrefix(from);
    }
}
