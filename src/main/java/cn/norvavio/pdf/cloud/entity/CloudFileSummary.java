/*
 * Gson model for a file summary holding id, parent id, name, size and group id; the private
 * constructor leaves parse as the way other code creates one.
 */
package cn.norvavio.pdf.cloud.entity;

import cn.norvavio.pdf.share.model.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CloudFileSummary extends JsonModel implements CloudEntity {

    @Expose
    @SerializedName("id")
    public long fileId;

    @Expose
    @SerializedName("parentid")
    public long parentId;

    @Expose
    @SerializedName("fname")
    public String fileName;

    @Expose
    @SerializedName("fsize")
    public long fileSize;

    @Expose
    @SerializedName("groupid")
    public long groupId;

    private CloudFileSummary() {

    }

    /**
     * Any parse failure is swallowed and yields null, so callers must check the result.
     */
    public static CloudFileSummary parse(String json) {
        try {
            return JsonModel.fromJson(json, CloudFileSummary.class);
        } catch (Exception ignore) {
            return null;
        }
    }

    /**
     * Decimal text of fileId, e.g. 42 becomes "42".
     */
    public String getUniqueId() {
        return String.valueOf(fileId);
    }
}
