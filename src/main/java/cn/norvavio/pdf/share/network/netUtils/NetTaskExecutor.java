/*
 * Starts an AsyncTask with its parameters on the executor that BackgroundExecutor supplies, rather
 * than on AsyncTask's default one.
 */
package cn.norvavio.pdf.share.network.netUtils;

import android.os.AsyncTask;

import cn.norvavio.base.util.thread.BackgroundExecutor;

/**
 * Runs network tasks on the app's background pool.
 */
public final class NetTaskExecutor {

    private NetTaskExecutor() {
    }

    @SafeVarargs
    public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        // An AsyncTask runs only once, so a second call with the same task throws
        // IllegalStateException.
        task.executeOnExecutor(BackgroundExecutor.getExecutor(), params);
    }
}
