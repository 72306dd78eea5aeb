package cn.norvavio.pdf.share.cloud.auth;

import android.app.Activity;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloud.ErrorDialogCallback;
import cn.norvavio.pdf.share.util.DeviceUtil;

import e.i.a.a.g_2;
import e.i.a.c.b_2;
import e.i.a.c.e_2;
import e.i.a.d.a0;
import e.i.a.d.m;

public class OneDriveAuth {

    private e_2 createClient() {
        e_2 client = e.i.a.c.c_2.f(new g_2() {
            @Override
            public String[] k() {
                return new String[]{
                        "onedrive.readwrite",
                        "onedrive.appfolder",
                        "wl.offline_access",
                        "wl.emails"
                };
            }

            @Override
            public String j() {
                return DeviceUtil.getOneDriveClientId(AppContextHolder.getContext());
            }
        });
        client.e().b(e.i.a.g.c_2.Debug);

        return client;
    }

    public synchronized void signIn(Activity activity, final e.i.a.b.c_2<Void> callback) {
        // Overrides b, so errors go to the caller's callback and no dialog is shown.
        ErrorDialogCallback<m> sessionCallback = new ErrorDialogCallback<m>(activity) {

            @Override
            public void b(b_2 exception) {
                callback.b(exception);
            }

            // The session is stored and the OneDrive flag set before the caller is notified, so
            // the callback already sees a ready session.
            @Override
            public void e(m result) {
                OneDriveSessionManager.getInstance().setSession(result);
                AccountPrefs.getInstance().setOneDrive(true);
                callback.e(null);
            }
        };

        // A fresh client is built for every sign-in attempt.
        a0.a_2 builder = new a0.a_2();
        builder.e(createClient());
        builder.i(activity, sessionCallback);
    }

    /**
     * OneDriveSessionManager.signOut reports its result through this interface.
     */
    public interface OneDriveAuthCallback {
        void onSignOutSuccess();
        void onSignOutError(b_2 exception);
    }
}
