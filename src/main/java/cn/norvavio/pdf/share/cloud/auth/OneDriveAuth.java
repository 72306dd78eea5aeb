/*
 * Signs the user into OneDrive through the SDK's MSA login flow. signIn builds a client config
 * with a fixed scope list and a client id from DeviceUtil, then starts the interactive login on
 * the given Activity. On success it stores the built client in OneDriveSessionManager and marks
 * OneDrive as signed in before it notifies the caller. OneDriveAuthCallback is the listener that
 * OneDriveSessionManager.signOut reports to.
 */
package cn.norvavio.pdf.share.cloud.auth;

import android.app.Activity;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloud.ErrorDialogCallback;
import cn.norvavio.pdf.share.util.DeviceUtil;

import com.onedrive.sdk.authentication.MSAAuthenticator;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;
import com.onedrive.sdk.logger.LoggerLevel;

public class OneDriveAuth {

    private IClientConfig createClientConfig() {
        // An anonymous authenticator supplies the scopes and looks up the client id whenever the
        // SDK asks for it.
        IClientConfig config = DefaultClientConfig.createWithAuthenticator(new MSAAuthenticator() {
            @Override
            public String[] getScopes() {
                return new String[]{
                        "onedrive.readwrite",
                        "onedrive.appfolder",
                        "wl.offline_access",
                        "wl.emails"
                };
            }

            @Override
            public String getClientId() {
                return DeviceUtil.getOneDriveClientId(AppContextHolder.getContext());
            }
        });
        // Debug level makes the SDK log its traffic in detail.
        config.getLogger().setLoggingLevel(LoggerLevel.Debug);

        return config;
    }

    /**
     * The lock only covers starting the flow, because the result arrives later through
     * sessionCallback.
     */
    public synchronized void signIn(Activity activity, final ICallback<Void> callback) {
        // Overrides failure, so errors go to the caller's callback and no dialog is shown.
        ErrorDialogCallback<IOneDriveClient> sessionCallback = new ErrorDialogCallback<IOneDriveClient>(activity) {

            @Override
            public void failure(ClientException exception) {
                callback.failure(exception);
            }

            @Override
            public void success(IOneDriveClient result) {
                // The session and the preference flag are set before the caller is told, so the
                // caller's success handler already sees a signed-in state.
                OneDriveSessionManager.getInstance().setSession(result);
                AccountPrefs.getInstance().setOneDrive(true);
                // Passes null because the caller's result type is Void.
                callback.success(null);
            }
        };

        OneDriveClient.Builder builder = new OneDriveClient.Builder();
        builder.fromConfig(createClientConfig());
        builder.loginAndBuildClient(activity, sessionCallback);
    }

    public interface OneDriveAuthCallback {
        void onSignOutSuccess();
        void onSignOutError(ClientException exception);
    }
}
