/*
 * Maps the JSON "data" key to a PayTmDataItem, which PayTmTransaction passes unchanged to its
 * listener.
 */
package cn.norvavio.pdf.pay.paytm.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PayTmDataResponse {
    @Expose
    @SerializedName("data")
    private PayTmDataItem data;

    public PayTmDataItem getData() {
        return data;
    }

    public class PayTmDataItem{

    }
}
