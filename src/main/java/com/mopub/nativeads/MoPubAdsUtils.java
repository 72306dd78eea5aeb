/*
 * Helpers shared by the native renderers: in-place Base64 decoding of two AdInfo script fields, a
 * static holder for an app id, and color keys for call-to-action styling.
 */
package com.mopub.nativeads;

import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.moffice.ad.model.AdInfo;

public class MoPubAdsUtils {
    public static final String AD_HOME_MEDIUM_COLOR = "ad_home_medium_color";
    public static final String AD_INFO_FLOW_COLOR = "ad_info_flow_color";

    /**
     * Malformed input makes Base64.decode throw, and the exception is caught, so bad data becomes
     * an empty string instead of an exception.
     */
    @NonNull
    private static String decodeBase64String(@NonNull String base64) {
        byte[] result = null;
        try {
            result = Base64.decode(base64, Base64.DEFAULT);
        } catch (Exception ignore) {

        }
        return result != null ? new String(result) : "";
    }

    /**
     * adInfo must be non-null. Empty fields are left as they are. Decoded fields are overwritten,
     * so calling this twice on one AdInfo decodes them twice.
     */
    public static void decodeBase64Field(AdInfo adInfo) {
        if (!TextUtils.isEmpty(adInfo.js_background)) {
            adInfo.js_background = decodeBase64String(adInfo.js_background);
        }
        if (!TextUtils.isEmpty(adInfo.js_background_preload)) {
            adInfo.js_background_preload = decodeBase64String(adInfo.js_background_preload);
        }
    }

    private static String admobAppId;

    public static String getAdmobAppId() {
        return admobAppId;
    }

    public static void setAdmobAppId(String admobAppId) {
        MoPubAdsUtils.admobAppId = admobAppId;
    }

    public static void setActionBgShape(TextView actionView, String adInfoFlowColor) {
    }
}
