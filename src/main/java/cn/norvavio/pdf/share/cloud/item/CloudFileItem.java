/*
 * Gson model of a cloud file record. Its two local fields, download URL and start time, have no
 * @Expose, so JsonModel's Gson neither reads nor writes them. Static helpers parse a single item
 * or a wrapper holding a "files" list, and serialize an item. A failed parse is logged and
 * replaced by a blank object.
 */
package cn.norvavio.pdf.share.cloud.item;

import cn.norvavio.base.util.Logger;

import cn.norvavio.pdf.share.model.JsonModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CloudFileItem extends JsonModel {
    @Expose
    @SerializedName("creator")
    public CloudCreator mCreator;
    @Expose
    @SerializedName("id")
    public long id;
    @Expose
    @SerializedName("parentid")
    public long parentId;
    @Expose
    @SerializedName("fname")
    public String fname;
    @Expose
    @SerializedName("groupid")
    public long groupId;
    /**
     * Boxed, so it stays null when "deleted" is absent, while the primitive fields default to 0.
     */
    @Expose
    @SerializedName("deleted")
    public Boolean isDeleted;
    @Expose
    @SerializedName("store")
    public int store;
    @Expose
    @SerializedName("storeid")
    public String storeId;
    /**
     * An int, so a size above Integer.MAX_VALUE makes Gson throw, and getCloudFileFromJson then
     * returns a blank item.
     */
    @Expose
    @SerializedName("fsize")
    public int fsize;
    @Expose
    @SerializedName("ftype")
    public String fType;
    @Expose
    @SerializedName("fsha")
    public String fSha;
    @Expose
    @SerializedName("mtime")
    public long mTime;
    @Expose
    @SerializedName("fver")
    public int fver;
    @Expose
    @SerializedName("ctime")
    public long cTime;

    /**
     * Set only in code, never from JSON, and left out of toJsonCloudFile output.
     */
    private String downloadUrl;

    private long startTime;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public static CloudFileItem getCloudFileFromJson(String json) {
        try {
            // Gson returns null rather than throwing for null or empty input, so this can still
            // return null.
            return fromJson(json, CloudFileItem.class);
        } catch (Exception e) {
            Logger.error("CloudFileItem", e);
            // A blank item, not null, marks a parse error, with id left at 0.
            return new CloudFileItem();
        }
    }

    public static CloudGroupFiles getGroupFilesFromJson(String json) {
        try {
            return fromJson(json, CloudGroupFiles.class);
        } catch (Exception e) {
            Logger.error("CloudFileItem", e);
            return new CloudGroupFiles();
        }
    }

    public static String toJsonCloudFile(CloudFileItem cloudItem) {
        return JsonModel.toJson(cloudItem);
    }

    /**
     * The initializer gives an empty list when "files" is absent and on the blank fallback path.
     */
    public static class CloudGroupFiles extends JsonModel {
        @Expose
        @SerializedName("files")
        public List<CloudFileItem> mFileItems = new ArrayList<>();
    }
}
