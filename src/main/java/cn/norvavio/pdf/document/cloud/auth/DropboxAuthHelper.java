package cn.norvavio.pdf.document.cloud.auth;

import android.app.Activity;

import cn.norvavio.pdf.document.R;

import com.dropbox.core.android.Auth;

/**
 * Starts the Dropbox OAuth flow; the token is read back with Auth.getOAuth2Token() on resume.
 */
public class DropboxAuthHelper {
    public void startAuth(Activity activity) {
        Auth.startOAuth2Authentication(activity, activity.getString(R.string.document_dropbox_app_key));
    }
}
