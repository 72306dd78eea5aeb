/*
 * Turns a JSON array of fallback ad configs into MoPub AdResponse objects handed out one at a
 * time. The constructor parses the array and then applies GDPR settings, which drop some configs
 * and mark others as non-personalized. loopPick then walks the list through pickIndex, building a
 * custom native AdResponse whose class name is the config's placement and whose server extras are
 * its JSON fields. Failures go to the listener set by setNativeAdListener, and the static helpers
 * classify responses by their custom event class name.
 */
package com.mopub.nativeads;

import android.text.TextUtils;

import com.mopub.common.SharedPreferencesHelper;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.Json;
import com.mopub.network.AdResponse;
import com.norvavio.overseaad.s2s.util.GdprS2SParamsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdResponseWrapper {
    private String ksoAdConfigJson;
    private List<AdKsoConfig> ksoConfigs;
    /**
     * Index of the next config that loopPick returns; it only grows until loopResetPick sets it
     * back to 0.
     */
    private int pickIndex = 0;
    private MoPubNative.MoPubNativeNetworkListener nativeAdListener;
    /**
     * Latest failure seen by the most recent loopPick chain, or null when that chain found an
     * entry without error.
     */
    private Throwable loopException;

    public static final String CUSTOMER_CLASS_KS2S = "com.mopub.nativeads.KS2SEventNative";
    public static final String CUSTOMER_CLASS_MOPUB = "mopub";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_CACHE = "cache";
    public static final String KEY_EXPIRED = "expired";
    public static final String NON_PERSONALIZED = "non-personalized";

    /**
     * Parsing must come before gdprKsoAdSetting, which edits the parsed list in place.
     */
    public AdResponseWrapper(String ksoAdConfigJson) {
        this.ksoAdConfigJson = ksoAdConfigJson;
        this.ksoConfigs = new ArrayList<>();
        parseKsoConfigs(ksoAdConfigJson, ksoConfigs);
        gdprKsoAdSetting();
    }

    /**
     * Each element must be a JSON object with a non-empty placement, and its whole JSON text
     * becomes extraData. The first bad element stops parsing but keeps the configs added before
     * it; null or empty input leaves the list empty.
     */
    private synchronized void parseKsoConfigs(String ksoAdConfigJson, List<AdKsoConfig> childAdConfigItems) {
        if (TextUtils.isEmpty(ksoAdConfigJson)) {
            return;
        }
        try {
            JSONArray ksoAdConfigArray = new JSONArray(ksoAdConfigJson);
            for (int i = 0; i < ksoAdConfigArray.length(); i++) {
                AdKsoConfig addKsoConfig = new AdKsoConfig();
                addKsoConfig.placement = ((JSONObject)ksoAdConfigArray.opt(i)).getString(KEY_PLACEMENT);
                addKsoConfig.extraData = ksoAdConfigArray.opt(i).toString();
                if (!TextUtils.isEmpty(addKsoConfig.placement) && !TextUtils.isEmpty(addKsoConfig.extraData)) {
                    childAdConfigItems.add(addKsoConfig);
                }
            }
        } catch (Exception e) {
            MoPubLog.e(e.getMessage(), e);
            if (nativeAdListener != null) {
                nativeAdListener.onNativeFail(NativeErrorCode.getExceptionNativeErrorCode(e));
            }
        }
    }

    /**
     * Any non-empty value counts, so even a value of 0 requests non-personalized ads.
     */
    public static boolean extrasNonPersonalizedValid(Map<String, String> serverExtras) {
        final String noPersonalize = serverExtras.get(NON_PERSONALIZED);
        return noPersonalize != null && noPersonalize.length() > 0;
    }

    public static boolean isNativeAdS2S(AdResponse adResponse) {
        return adResponse != null && CUSTOMER_CLASS_KS2S.equalsIgnoreCase(adResponse.getCustomEventClassName());
    }

    public static boolean isNativeAdMopub(AdResponse adResponse) {
        return isNativeAdMopub(adResponse, null);
    }

    /**
     * With mode close_file_page the response must also have request_type native in its server
     * extras; with any other mode only the mopub class name is checked.
     */
    public static boolean isNativeAdMopub(AdResponse adResponse, String mode) {
        if (TextUtils.equals(mode, "close_file_page")) {
            if (!(adResponse != null && CUSTOMER_CLASS_MOPUB.equalsIgnoreCase(adResponse.getCustomEventClassName()) && TextUtils
                    .equals(adResponse.getServerExtras().get("request_type"), "native"))) {
                return false;
            }
        }
        return adResponse != null && CUSTOMER_CLASS_MOPUB.equalsIgnoreCase(adResponse.getCustomEventClassName());
    }

    public boolean isInterstitialMopub(AdResponse adResponse) {
        return adResponse != null && CUSTOMER_CLASS_MOPUB.equalsIgnoreCase(adResponse.getCustomEventClassName())
                && TextUtils.equals(adResponse.getServerExtras().get("request_type"), "interstitial");
    }

    public synchronized boolean existKsoConfig() {
        return ksoConfigs.size() > 0;
    }

    /**
     * Google consent defaults to AdConfigUtil.isAdmobGdprOpen(); when CMP consent is on, it is
     * replaced by whether the accept set holds a fixed id. Facebook configs are removed when
     * Facebook consent is off, while AdMob and googleplay configs get non-personalized=1 in their
     * extras, which AdMobNativeBase turns into an npa request.
     */
    public synchronized void gdprKsoAdSetting() {
        boolean googleOpen = SharedPreferencesHelper.getBoolean(
                "gdpr_ad_setting_agree_google_open", AdConfigUtil.isAdmobGdprOpen(), "gdpr_tips_dialog_file");
        boolean facebookOpen = SharedPreferencesHelper.getBoolean(
                "gdpr_ad_setting_agree_google_open", AdConfigUtil.isFbGdprOpen(), "gdpr_tips_dialog_file");

        if (AdConfigUtil.isGdprCmpConsentOpen()) {
            final Set<String> acceptSet = GdprS2SParamsUtils.getGdprAcceptSet();
            if (acceptSet != null && acceptSet.contains("5f1aada6b8e05c306c0597d7")) {
                googleOpen = true;
            } else {
                googleOpen = false;
            }
        }

        MoPubLog.d("google_open:" + googleOpen + ",facebook_open:" + facebookOpen);
        for (int i = 0; i < ksoConfigs.size(); i++) {
            AdKsoConfig currKsoConfig = ksoConfigs.get(i);
            // Matching ignores case; after a removal, i steps back so the entry shifted into slot
            // i is still checked.
            if (currKsoConfig.placement.toLowerCase().indexOf("facebook") != -1) {
                if (!facebookOpen) {
                    ksoConfigs.remove(i);
                    i--;
                }
            } else if (currKsoConfig.placement.toLowerCase().indexOf("admobeventnative") != -1
                    || currKsoConfig.placement.toLowerCase().indexOf("googleplay") != -1) {
                if (!googleOpen) {
                    try {
                        Map<String, String> extraMap = Json.jsonStringToMap(currKsoConfig.extraData);
                        extraMap.put(NON_PERSONALIZED, "1");
                        currKsoConfig.extraData = Json.mapToJsonString(extraMap);
                    } catch (JSONException jsonException) {
                        MoPubLog.e(jsonException);
                    }
                }
            }
        }
    }

    public boolean isLoopPickOver() {
        return pickIndex >= ksoConfigs.size();
    }

    /**
     * Advances pickIndex before parsing, so an entry that fails is skipped for good. When the list
     * is used up, it signals ERROR_KSO_CONFIG_LOOP_OVER and returns null.
     */
    public synchronized AdResponse loopPick(final String adUnitId) {
        try {
            loopException = null;
            if (isLoopPickOver()) {
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeFail(NativeErrorCode.ERROR_KSO_CONFIG_LOOP_OVER);
                }
                return null;
            }
            AdKsoConfig ksoConfig = ksoConfigs.get(pickIndex);
            pickIndex++;

            Map<String, String> extraMap = Json.jsonStringToMap(ksoConfig.extraData);
            AdResponse formAdResponse = new AdResponse.Builder()
                    .setAdUnitId(adUnitId)
                    .setAdType("custom")
                    .setNetworkType("custom_native")
                    .setCustomEventClassName(ksoConfig.placement)
                    .setServerExtras(extraMap)
                    .build();
            return formAdResponse;
        } catch (Exception e) {
            MoPubLog.e(e.getMessage(), e);
            loopException = e;
            if (nativeAdListener != null) {
                nativeAdListener.onNativeFail(NativeErrorCode.getExceptionNativeErrorCode(e));
            }
            // Retries with the next entry and returns its result.
            AdResponse nextAdResponse = loopPick(adUnitId);
            if (loopException == null) {
                loopException = e;
            }
            return nextAdResponse;
        }
    }

    /**
     * Starts over from the first config, which can include ones already returned.
     */
    public AdResponse loopResetPick(final String adUnitId) {
        pickIndex = 0;
        return loopPick(adUnitId);
    }

    public void setNativeAdListener(MoPubNative.MoPubNativeNetworkListener nativeAdListener) {
        this.nativeAdListener = nativeAdListener;
    }

    public String getKsoAdConfigJson() {
        return ksoAdConfigJson;
    }

    public Throwable getLoopException() {
        return loopException;
    }

    public int getPickIndex() {
        return pickIndex;
    }

    public static class AdKsoConfig {
        public String placement;
        public String extraData;
    }
}
