/*
 * Gson wrapper for the job query reply; QueryState reads the code from BaseResponse and the
 * progress and files from data.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info;

import cn.norvavio.pdf.converter.library.quota.model.BaseResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryBean extends BaseResponse implements Serializable {

    /**
     * Null when the reply has no data object; QueryState treats that, together with a 200 code, as
     * a server error.
     */
    @Expose
    @SerializedName("data")
    private QueryData data = null;

    public QueryData getData() {
        return data;
    }

    public void setData(QueryData data) {
        this.data = data;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("QueryBean : ");
        builder.append(" code = ").append(getCode());
        builder.append(", msg = ").append(getMsg());
        // Appending the object directly prints null through StringBuilder when data is absent.
        builder.append(", data = ").append(data);
        return builder.toString();
    }
}
