/*
 * Records an ad the user chose not to see, as a Serializable object whose Gson names come from the
 * KEY_ constants. The private constructor means instances only come from create, which reads
 * placement, position and source from an SDK config map and the ad's ids from an AdInfo. The
 * fields stay public and can be changed after creation.
 */
package cn.norvavio.moffice.ad.complaint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.moffice.ad.model.AdInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * 广告不想看投诉的数据Model
 *
 */
public final class AdAbandonModel implements Serializable {

    public static final String KEY = "ovs_ad_abandon_model";
    public static final String KEY_PLACEMENT = "placement";

    public static final String PLACEMENT_HOME_FLOW = "home_flow";
    public static final String PLACEMENT_SPLASH = "splash";
    public static final String PLACEMENT_CLOSE_FILE_PAGE = "close_file_page";
    public static final String PLACEMENT_BOTTOM_FLOW_AD = "bottomflow_ad";

    public static final String KEY_POSITION = "position";

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 不想看广告投放位置
     */
    @Expose
    @SerializedName(KEY_PLACEMENT)
    public String placement;

    /**
     * 广告的位置
     */
    @Expose
    @SerializedName(KEY_POSITION)
    public String position;

    /**
     * 不想看广告的创意ID
     */
    @Expose
    @SerializedName(KEY_CRID)
    public String crid;

    /**
     * 不想看广告的活动ID
     */
    @Expose
    @SerializedName(KEY_CID)
    public String cid;

    /**
     * 不想看广告的来源
     */
    @Expose
    @SerializedName(KEY_AD_FROM)
    public String adFrom;

    /**
     * 不想看广告ADX回传的广告来源
     */
    @Expose
    @SerializedName(KEY_S2S_AD_FROM)
    public String s2sAdFrom;

    /**
     * 不想看广告的广告ID
     */
    @Expose
    @SerializedName(KEY_WPS_ID)
    public String wpsId;

    private AdAbandonModel() {
    }

    /**
     * Returns null both for a missing key and for a key mapped to null; any other value becomes
     * its string form, e.g. Integer 3 gives "3".
     */
    @Nullable
    private static String getMapString(@NonNull Map<String, Object> map,
                                       @NonNull String key) {
        Object value = map.get(key);
        if (value != null) {
            return String.valueOf(value);
        }
        return null;
    }

    /**
     * The map lookup keys differ from the serialized names: placement is read from "ad_placement"
     * but written as "placement". adFrom comes from the config map, while s2sAdFrom comes from the
     * ad itself, so the two sources can disagree.
     */
    @NonNull
    public static AdAbandonModel create(@NonNull Map<String, Object> sdkConfData,
                                        @NonNull AdInfo adInfo) {
        AdAbandonModel model = new AdAbandonModel();
        model.placement = getMapString(sdkConfData, "ad_placement");
        model.position = getMapString(sdkConfData, "position");
        model.crid = adInfo.crid;
        model.cid = adInfo.cid;
        model.s2sAdFrom = adInfo.adfrom;
        // String.valueOf turns the id into text here rather than keeping it as a number.
        model.wpsId = String.valueOf(adInfo.id);
        model.adFrom = getMapString(sdkConfData, "adfrom");
        return model;
    }

    /**
     * These are compile-time constants, so the annotations above can use them even though they are
     * declared further down.
     */
    public static final String KEY_CRID = "crid";
    public static final String KEY_CID = "cid";
    public static final String KEY_AD_FROM = "adfrom";
    public static final String KEY_S2S_AD_FROM = "s2s_ad_from";
    public static final String KEY_WPS_ID = "wps_id";

}
