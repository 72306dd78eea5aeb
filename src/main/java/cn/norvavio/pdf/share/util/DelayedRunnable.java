package cn.norvavio.pdf.share.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * Runs a task after a delay, on the main thread or on a background thread. Running it again
 * before it fired puts the pending run off again.
 */
public class DelayedRunnable implements Runnable {

    private static Handler background;

    private final Runnable task;
    private final long delayMillis;
    private final Handler handler;

    public DelayedRunnable(Runnable task, long delayMillis, boolean onMainThread) {
        this.task = task;
        this.delayMillis = delayMillis;
        this.handler = onMainThread ? new Handler(Looper.getMainLooper()) : backgroundHandler();
    }

    private static synchronized Handler backgroundHandler() {
        if (background == null) {
            HandlerThread thread = new HandlerThread("delayed-runnable");
            thread.start();
            background = new Handler(thread.getLooper());
        }
        return background;
    }

    @Override
    public void run() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }
}
