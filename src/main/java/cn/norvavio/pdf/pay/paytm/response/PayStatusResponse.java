package cn.norvavio.pdf.pay.paytm.response;

import cn.norvavio.pdf.share.model.JsonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the Paytm pay URL: the transaction token.
 */
public class PayStatusResponse extends JsonModel {
    @Expose
    @SerializedName("paytm_token")
    private String payTmToken;

    public String getPayTmToken() {
        return payTmToken;
    }
}
