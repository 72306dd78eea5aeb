/*
 * Builds a Google Drive API client when it is first needed and caches it in an app-wide singleton.
 * getDrive calls signInCurrentAccount while no client exists. That method reads the current cloud
 * account and calls initDrive only if the account has been granted all three Drive scopes.
 * Otherwise drive stays null and getDrive returns null. Besides building the client, initDrive
 * saves the account email in account preferences.
 */
package cn.norvavio.pdf.share.cloud.auth;

import android.content.Context;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.database.items.account.AccountCloudHelper;
import cn.norvavio.pdf.share.util.DeviceUtil;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.util.Arrays;
import java.util.HashSet;

public class GoogleDriveHelper {

    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed instance.
     */
    private static volatile GoogleDriveHelper instance;

    /**
     * The context from AppContextHolder.getApplication(), used only to build the OAuth2
     * credential.
     */
    private Context context;
    /**
     * Null until initDrive runs.
     */
    private com.google.api.services.drive.Drive drive;

    private GoogleDriveHelper(Context context) {
        this.context = context;
    }

    public final static GoogleDriveHelper getInstance() {
        if (instance == null) {
            synchronized (GoogleDriveHelper.class) {
                if (instance == null) {
                    instance = new GoogleDriveHelper(AppContextHolder.getApplication());
                }
            }
        }
        return instance;
    }

    public Drive getDrive() {
        // Each call made while no client exists repeats the scope check, so scopes granted later
        // take effect on the next call.
        if (null == drive) {
            signInCurrentAccount();
        }
        return drive;
    }

    /**
     * @return Whether to logged in
     */
    public boolean signInCurrentAccount() {
        HashSet<Scope> requiredScopes = new HashSet<>(3);
        requiredScopes.add(new Scope("https://www.googleapis.com/auth/drive.file"));
        requiredScopes.add(new Scope("https://www.googleapis.com/auth/drive"));
        requiredScopes.add(new Scope("https://www.googleapis.com/auth/drive.metadata"));
        final GoogleSignInAccount signInAccount = AccountCloudHelper.getCurrentCloudAccount();
        // containsAll allows extra granted scopes but fails if any of the three is missing. For
        // example, an account with only the file scope returns false and no client is built.
        if (null != signInAccount && signInAccount.getGrantedScopes().containsAll(requiredScopes)) {
            initDrive(signInAccount);
            return true;
        }
        return false;
    }

    public void initDrive(GoogleSignInAccount googleAccount) {
        // The same three scopes as the required set, so the credential asks for exactly what was
        // checked.
        String[] SCOPES = {"https://www.googleapis.com/auth/drive.file", "https://www.googleapis.com/auth/drive", "https://www.googleapis.com/auth/drive.metadata"};
        Logger.debug("GoogleDriveHelper", "Signed in as " + googleAccount.getEmail());
        // Runs on every init, including the ones getDrive triggers, so the saved account always
        // matches the client.
        AccountPrefs.getInstance().setGoogleAccount(googleAccount.getEmail());
        GoogleAccountCredential credential = GoogleAccountCredential.usingOAuth2(
                context, Arrays.asList(SCOPES));
        credential.setSelectedAccount(googleAccount.getAccount());
        // The application name sent with requests is one of two fixed names, chosen by
        // DeviceUtil.isWpsPdf.
        drive = new com.google.api.services.drive.Drive.Builder(
                AndroidHttp.newCompatibleTransport(), new GsonFactory(),
                credential).setApplicationName(DeviceUtil.isWpsPdf(AppContextHolder.getContext()) ? "WPS PDF" : "PDF Reader Pro").build();
    }
}
