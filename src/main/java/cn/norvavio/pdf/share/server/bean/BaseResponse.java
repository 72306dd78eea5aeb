package cn.norvavio.pdf.share.server.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The envelope of the account server's answers: "result" is "ok" or the error's name.
 */
public class BaseResponse {

    @Expose
    @SerializedName("result")
    private String result;

    public String getResult() {
        return result;
    }
}
