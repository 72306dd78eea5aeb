/*
 * Supplies the provider key "dropbox" that OAuthLogin uses in its URL request and callback.
 */
package cn.norvavio.pdf.login.signin.oauth;

import android.app.Activity;

public class DropboxLogin extends OAuthLogin {
    public DropboxLogin(Activity activity) {
        super(activity);
    }

    @Override
    protected String getProviderName() {
        return "dropbox";
    }
}
