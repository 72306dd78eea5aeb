/*
 * Holds an ad complaint as a Serializable object whose Gson names come from the KEY_ constants.
 * Both create methods fill the ad's identity, type and text from an AdInfo, given directly or
 * parsed from JSON. They leave reason and comment null, so the caller sets those before reporting.
 * ComplaintDialog does this from the user's choice and then sends the model to KsoAdReport.
 */
package cn.norvavio.moffice.ad.complaint;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mopub.common.util.JSONUtil;

import cn.norvavio.moffice.ad.model.AdInfo;

import java.io.Serializable;

/**
 * 广告投诉的数据model
 * <p>
 */
public final class AdComplaintModel implements Serializable {

    public static final String KEY = "ovs_ad_complaint_model";
    public static final String KEY_PLACEMENT = "placement";

    public static final String PLACEMENT_HOME_FLOW = "home_flow";
    public static final String PLACEMENT_SPLASH = "splash";
    public static final String PLACEMENT_CLOSE_FILE_PAGE = "close_file_page";
    public static final String PLACEMENT_BOTTOM_FLOW_AD = "bottomflow_ad";

    /**
     * Changing this value makes previously serialized complaints fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 投诉广告投放位置
     */
    @Expose
    @SerializedName(KEY_PLACEMENT)
    public String placement;

    /**
     * 投诉的广告的创意ID
     */
    @Expose
    @SerializedName(KEY_CRID)
    public String crid;

    /**
     * 投诉的原因
     */
    @Expose
    @SerializedName(KEY_REASON)
    public String reason;

    /**
     * Free text typed by the user; it stays null until set after creation.
     */
    @Expose
    @SerializedName(KEY_COMMENT)
    public String comment;

    /**
     * 投诉的广告活动ID
     */
    @Expose
    @SerializedName(KEY_CID)
    public String cid;

    /**
     * 投诉的广告广告类型
     */
    @Expose
    @SerializedName(KEY_AD_TYPE)
    public String adType;

    /**
     * 投诉的广告广告描述信息
     */
    @Expose
    @SerializedName(KEY_AD_DESC)
    public String adDesc;

    /**
     * 投诉的广告广告标题
     */
    @Expose
    @SerializedName(KEY_AD_TITLE)
    public String adTitle;

    /**
     * 投诉广告广告来源
     */
    @Expose
    @SerializedName(KEY_AD_FROM)
    public String adFrom;

    /**
     * 投诉广告ADX回传的广告来源
     */
    @Expose
    @SerializedName(KEY_S2S_AD_FROM)
    public String s2sAdFrom;

    /**
     * 投诉广告的广告ID
     */
    @Expose
    @SerializedName(KEY_WPS_ID)
    public String wpsId;

    private AdComplaintModel() {
    }

    /**
     * VAST wins over everything else: a non-empty vast_video gives "vast" even when ad_show_type
     * is "html". Otherwise only the exact value "html" gives "html", and anything else, including
     * null, gives "native".
     */
    private static String getAdType(@NonNull AdInfo adInfo) {
        String adType;
        if (!TextUtils.isEmpty(adInfo.vast_video)) {
            adType = "vast";
            return adType;
        }
        if ("html".equals(adInfo.ad_show_type)) {
            adType = "html";
        } else {
            adType = "native";
        }
        return adType;
    }

    /**
     * Returns null when there is no ad, so callers must check the result. adFrom is always the
     * fixed value "s2s", while s2sAdFrom carries the ad's own adfrom. reason and comment are left
     * null here.
     */
    @Nullable
    public static AdComplaintModel create(@NonNull String placement, @Nullable AdInfo adInfo) {
        if (adInfo == null) {
            return null;
        }
        AdComplaintModel model = new AdComplaintModel();
        model.placement = placement;
        model.s2sAdFrom = adInfo.adfrom;
        model.wpsId = String.valueOf(adInfo.id);
        model.adType = getAdType(adInfo);
        model.adDesc = adInfo.desc;
        model.adTitle = adInfo.title;
        model.crid = adInfo.crid;
        model.cid = adInfo.cid;
        model.adFrom = "s2s";
        return model;
    }

    /**
     * Any parse failure returns null. A null or empty JSON string makes Gson return null, and the
     * other create then also returns null.
     */
    @Nullable
    public static AdComplaintModel create(@NonNull String placement, @Nullable String adInfoJson) {
        AdInfo adInfo;
        try {
            adInfo = JSONUtil.getGson().fromJson(adInfoJson, AdInfo.class);
        } catch (Exception e) {
            return null;
        }
        return create(placement, adInfo);
    }

    /**
     * Declared after the fields, but as compile-time constants they are still valid in the
     * annotations above.
     */
    public static final String KEY_CRID = "crid";
    public static final String KEY_REASON = "reason";
    public static final String KEY_COMMENT = "comment";
    public static final String KEY_CID = "cid";
    public static final String KEY_AD_TYPE = "ad_type";
    public static final String KEY_AD_DESC = "ad_desc";
    public static final String KEY_AD_FROM = "adfrom";
    public static final String KEY_S2S_AD_FROM = "s2s_ad_from";
    public static final String KEY_WPS_ID = "wps_id";
    public static final String KEY_AD_TITLE = "ad_title";

}
