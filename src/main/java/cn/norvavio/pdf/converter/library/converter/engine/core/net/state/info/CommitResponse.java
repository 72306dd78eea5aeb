package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info;

import cn.norvavio.pdf.converter.library.quota.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A reply whose data is one string. For /job/commitJob it is the job id to query.
 */
public class CommitResponse extends BaseResponse {

    @Expose
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " : code = " + getCode() + ", msg = " + getMsg() + ", data = " + data;
    }
}
