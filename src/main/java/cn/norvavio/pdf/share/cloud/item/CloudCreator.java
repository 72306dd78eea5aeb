/*
 * Gson model of a file's creator, read from the id, corpid, name and avatar keys; only @Expose
 * fields are mapped.
 */
package cn.norvavio.pdf.share.cloud.item;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import cn.norvavio.pdf.share.model.JsonModel;

public class CloudCreator extends JsonModel {
    @Expose
    @SerializedName("id")
    public long creatorId;
    @Expose
    @SerializedName("corpid")
    public long corpid;
    @Expose
    @SerializedName("name")
    public String creatorName;
    @Expose
    @SerializedName("avatar")
    public String creatorAvatar;
}
