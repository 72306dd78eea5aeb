/*
 * Gson-mapped payload of an upload reply, holding an expiry value and the file id the server
 * returned.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadData implements Serializable {

    @Expose
    @SerializedName("expire")
    private long expire = 0L;

    /**
     * UploadState copies this into the task info and the report; it starts as an empty string if
     * the reply leaves it out.
     */
    @Expose
    @SerializedName("fileid")
    private String fileid = "";

    public long getExpire() {
        return expire;
    }

    public String getFileid() {
        return fileid;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    @Override
    public String toString() {
        // Printed inside UploadBean.toString for debug logs.
        StringBuilder sb = new StringBuilder();
        sb.append("{Data : ");
        sb.append(" expire = ").append(expire);
        sb.append(", fileid = ").append(fileid);
        sb.append("}");
        return sb.toString();
    }

}
