/*
 * Gson response wrapper for a pre-upload reply; the code and message come from BaseResponse, and
 * the payload is held as PreUploadData.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info;

import cn.norvavio.pdf.converter.library.quota.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PreUploadBean extends BaseResponse implements Serializable{

    /**
     * Stays null unless the parsed reply has a data object.
     */
    @Expose
    @SerializedName("data")
    private PreUploadData data = null;

    public PreUploadData getData() {
        return data;
    }

    public void setData(PreUploadData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PreUploadInfo : ");
        sb.append(" code = ").append(getCode());
        sb.append(", msg = ").append(getMsg());
        // A missing payload prints as null instead of throwing.
        sb.append(", data = ").append(data == null ? null : data.toString());
        return sb.toString();
    }
}
