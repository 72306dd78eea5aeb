/*
 * Plain Gson-mapped payload of a pre-upload reply with four values, each with a getter, a setter
 * and a default that is kept when the reply leaves the field out.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreUploadData implements Serializable{

    @Expose
    @SerializedName("expire")
    private long expire = 0L;

    /**
     * The string fields start as empty strings, not null, and the longs start at 0, so an omitted
     * field still reads safely through its getter.
     */
    @Expose
    @SerializedName("fileid")
    private String fileid = "";//服务器返回的

    @Expose
    @SerializedName("id")
    private String id = "";//服务器返回的

    @Expose
    @SerializedName("nextsize")
    private long nextsize = 0L;

    public long getExpire() {
        return expire;
    }

    public String getFileid() {
        return fileid;
    }

    public String getId() {
        return id;
    }

    public long getNextsize() {
        return nextsize;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setNextsize(long nextsize) {
        this.nextsize = nextsize;
    }

    @Override
    public String toString() {
        // Prints all four values on one line; PreUploadBean.toString uses it when its data is
        // present.
        StringBuilder sb = new StringBuilder();
        sb.append("{Data : ");
        sb.append(" expire = ").append(expire);
        sb.append(", fileid = ").append(fileid);
        sb.append(", id = ").append(id);
        sb.append(", nextsize = ").append(nextsize);
        sb.append("}");
        return sb.toString();
    }
}
