/*
 * Request body carrying a token and its user type. Gson writes accessToken as access_token and
 * uType as utype. @Expose keeps both fields in when Gson is set to skip unannotated fields. The
 * constructor takes the type first, then the token.
 */
package cn.norvavio.pdf.login.accountConfig.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserTokenRequest implements Serializable {

    @SerializedName("access_token")
    @Expose
    private String accessToken;
    @SerializedName("utype")
    @Expose
    private String uType;

    public UserTokenRequest(String uType, String accessToken) {
        this.uType = uType;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getuType() {
        return uType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setuType(String uType) {
        this.uType = uType;
    }
}
