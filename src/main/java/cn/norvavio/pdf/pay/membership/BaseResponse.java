package cn.norvavio.pdf.pay.membership;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the pay and permit servers' answers; subclasses add their "data".
 */
public class BaseResponse {
    @SerializedName("code")
    @Expose
    private int code;

    public int getCode() {
        return code;
    }
}
