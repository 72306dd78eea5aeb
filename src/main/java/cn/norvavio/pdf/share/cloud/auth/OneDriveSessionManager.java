package cn.norvavio.pdf.share.cloud.auth;

import android.content.Context;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.AccountPrefs;

import e.i.a.b.c_2;
import e.i.a.c.b_2;
import e.i.a.d.m;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the current OneDrive session for the process. A null session means signed out.
 */
public class OneDriveSessionManager {
    private static OneDriveSessionManager instance;

    private Context context;
    private final AtomicReference<m> session = new AtomicReference<m>();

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

    public synchronized m getSession() {
        if (session.get() == null) {
            return null;
        }
        return session.get();
    }

    /**
     * With no session this returns without ever calling back. The session and flag are cleared
     * only after success. On error both stay as they were.
     */
    public void signOut(final OneDriveAuth.OneDriveAuthCallback callback) {
        if (session.get() == null) {
            return;
        }
        session.get().b().a(new c_2<Void>() {

            @Override
            public void b(b_2 exception) {
                callback.onSignOutError(exception);
            }

            @Override
            public void e(Void result) {
                session.set(null);
                // 登出账号
                AccountPrefs.getInstance().setOneDrive(false);
                callback.onSignOutSuccess();
            }
        });
    }

    /**
     * Replaces any current session without signing it out.
     */
    public synchronized void setSession(m session) {
        this.session.set(session);
    }
}
