/*
 * Holds one ad-source entry (ecpm, dsp, position, ids, format) bound by Gson from JSON and
 * Serializable for Java serialization.
 */
package cn.norvavio.moffice.ad.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdSourceInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("ecpm")
    public float ecpm;

    @Expose
    @SerializedName("dsp")
    public String dsp;

    @Expose
    @SerializedName("position")
    public String position;

    @Expose
    @SerializedName("ad_id")
    public String ad_id;

    @Expose
    @SerializedName("config_id")
    public int config_id;

    /**
     * A String here, whereas AdInfo.ad_format is an int.
     */
    @Expose
    @SerializedName("ad_format")
    public String ad_format;

}
