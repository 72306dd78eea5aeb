/*
 * Holds the app-wide OneDrive client after sign-in and handles sign-out. OneDriveAuth.signIn
 * stores the client through setSession, and getSession returns it, or null when nobody is signed
 * in. signOut asks the client's authenticator to log out. Only on success does it clear the
 * session, set the OneDrive preference to false and notify the callback. On failure the session
 * and the preference stay as they were.
 */
package cn.norvavio.pdf.share.cloud.auth;

import android.content.Context;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.AccountPrefs;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IOneDriveClient;

import java.util.concurrent.atomic.AtomicReference;

public class OneDriveSessionManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile OneDriveSessionManager instance;

    private Context context;
    private final AtomicReference<IOneDriveClient> session = new AtomicReference<IOneDriveClient>();

    private OneDriveSessionManager(Context context) {
        this.context = context;
    }

    public final static OneDriveSessionManager getInstance() {
        if (instance == null) {
            synchronized (OneDriveSessionManager.class) {
                if (instance == null) {
                    instance = new OneDriveSessionManager(AppContextHolder.getApplication());
                }
            }
        }
        return instance;
    }

    public synchronized IOneDriveClient getSession() {
        // Both branches return the current reference, which is null when nobody is signed in.
        if (session.get() == null) {
            return null;
        }
        return session.get();
    }

    public void signOut(final OneDriveAuth.OneDriveAuthCallback callback) {
        // With no session, the callback is never called.
        if (session.get() == null) {
            return;
        }
        session.get().getAuthenticator().logout(new ICallback<Void>() {

            @Override
            public void failure(ClientException exception) {
                callback.onSignOutError(exception);
            }

            @Override
            public void success(Void result) {
                // Cleared before the callback runs, so the callback sees the signed-out state.
                session.set(null);
                // 登出账号
                AccountPrefs.getInstance().setOneDrive(false);
                callback.onSignOutSuccess();
            }
        });
    }

    public synchronized void setSession(IOneDriveClient session) {
        this.session.set(session);
    }
}
