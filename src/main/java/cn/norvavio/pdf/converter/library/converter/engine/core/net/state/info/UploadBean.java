/*
 * Gson wrapper for the upload reply; UploadState reads its code and, on 200, the file id from
 * data.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info;

import cn.norvavio.pdf.converter.library.quota.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadBean extends BaseResponse implements Serializable {

    /**
     * Null when the reply carries no data object.
     */
    @Expose
    @SerializedName("data")
    private UploadData data = null;

    public UploadData getData() {
        return data;
    }

    public void setData(UploadData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("UploadBean : ");
        builder.append(" code = ").append(getCode());
        builder.append(", msg = ").append(getMsg());
        // Appending data directly prints null through StringBuilder when it is absent.
        builder.append(", data = ").append(data);
        return builder.toString();
    }
}
