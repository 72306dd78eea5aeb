/*
 * Supplies the provider key "twitter" that OAuthLogin uses in its URL request and callback.
 */
package cn.norvavio.pdf.login.signin.oauth;

import android.app.Activity;

public class TwitterLogin extends OAuthLogin {
    public TwitterLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected String getProviderName() {
        return "twitter";
    }
}
