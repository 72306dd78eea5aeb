package cn.norvavio.pdf.share.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The one handler on the main thread that the app posts UI work to.
 */
public final class MainHandler extends Handler {

    private static volatile MainHandler instance;

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }

    public static Handler sharedHandler() {
        return getInstance();
    }

    public Handler getHandler() {
        return this;
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == getLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    /** Drops every task and message still waiting. */
    public void clear() {
        removeCallbacksAndMessages(null);
    }
}
