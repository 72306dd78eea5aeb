/*
 * Gson-serialisable record of a stream file that links a content uri to a local file path, a
 * SHA-1, permission bits and a modification time. Equality and hash code use only uri, and
 * StreamFileDao relies on this to deduplicate entries.
 */
package cn.norvavio.pdf.document.convert;

import cn.norvavio.pdf.share.common.bean.ConfigItem;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamFileRecord implements ConfigItem {

    /**
     * The permission flags are bits, so read-write is 1 | 2 = 3.
     */
    public static final int PERMISSION_READ = 1;

    public static final int PERMISSION_WRITE = 2;

    public static final int PERMISSION_READ_WRITE = PERMISSION_READ | PERMISSION_WRITE;

    @SerializedName("uri")
    @Expose
    private String uri;

    @SerializedName("sha1")
    @Expose
    private String sha1;

    @SerializedName("filePath")
    @Expose
    private String filePath;

    @SerializedName("permission")
    @Expose
    private int permission;

    @SerializedName("modifytime")
    @Expose
    private long modifyTime;

    /**
     * This field is not set by the constructor, so it starts false until setDeleteShow is called.
     */
    @SerializedName("deleteShow")
    @Expose
    private boolean deleteShow;

    public StreamFileRecord(String uri, String sha1, String filePath, int permission, long modifyTime) {
        super();
        this.uri = uri;
        this.sha1 = sha1;
        this.filePath = filePath;
        this.permission = permission;
        this.modifyTime = modifyTime;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check means a subclass instance never equals a StreamFileRecord.
        if (obj == null || StreamFileRecord.class != obj.getClass()) {
            return false;
        }
        StreamFileRecord other = (StreamFileRecord) obj;
        if (uri != null) {
            return uri.equals(other.uri);
        } else {
            return other.uri == null;
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public int getPermission() {
        return permission;
    }

    public String getSha1() {
        return sha1;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public int hashCode() {
        // Two records with null uris are equal and both hash to 0.
        return uri != null ? uri.hashCode() : 0;
    }

    public boolean isDeleteShow() {
        return deleteShow;
    }

    public void setDeleteShow(boolean deleteShow) {
        this.deleteShow = deleteShow;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setSha1(String sha1) {
        this.sha1 = sha1;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Reduces any int to 1, 2 or 3. For example, 3 becomes 3, 6 becomes 2 because only the write
     * bit is set, and 0 or 4 becomes 1. Read is the default when neither bit is set.
     */
    public static int convertPermission(int permission) {
        int ret = PERMISSION_READ;
        if ((permission & PERMISSION_READ) != 0 && (permission & PERMISSION_WRITE) != 0) {
            ret = PERMISSION_READ_WRITE;
        } else if ((permission & PERMISSION_WRITE) != 0) {
            ret = PERMISSION_WRITE;
        }
        return ret;
    }
}
