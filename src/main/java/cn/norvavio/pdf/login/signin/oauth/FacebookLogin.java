/*
 * Supplies the provider key "facebook" that OAuthLogin uses in its URL request and callback.
 */
package cn.norvavio.pdf.login.signin.oauth;

import android.app.Activity;

public class FacebookLogin extends OAuthLogin {
    public FacebookLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected String getProviderName() {
        return "facebook";
    }
}
