package cn.norvavio.pdf.pay.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The pay server's answer to whether the account has already taken its free product.
 */
public class PayInfoResponse extends BaseResponse {
    @SerializedName("data")
    @Expose
    private boolean data;

    public boolean getData() {
        return data;
    }
}
