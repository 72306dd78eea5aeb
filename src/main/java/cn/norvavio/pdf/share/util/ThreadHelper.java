/*
 * Hands each call to the shared MainHandler, so posts, delayed posts and removals all act on one
 * main-thread queue, and a runnable posted here can be removed here.
 */
package cn.norvavio.pdf.share.util;

/**
 * Posts work to the main thread, under the names its callers use; the same handler as
 * MainHandler.
 */
public final class ThreadHelper {

    private static final ThreadHelper INSTANCE = new ThreadHelper();

    private ThreadHelper() {
    }

    public static ThreadHelper getInstance() {
        return INSTANCE;
    }

    public void post(Runnable runnable) {
        MainHandler.getInstance().post(runnable);
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        MainHandler.getInstance().postDelayed(runnable, delayMillis);
    }

    public void runOnMainThread(Runnable runnable) {
        MainHandler.getInstance().runOnUiThread(runnable);
    }

    public void removeCallbacks(Runnable runnable) {
        // Removes only pending posts of this same runnable instance; a run already under way is
        // not stopped.
        MainHandler.getInstance().removeCallbacks(runnable);
    }

    public void remove(Runnable runnable) {
        removeCallbacks(runnable);
    }

    public void cancel(Runnable runnable) {
        removeCallbacks(runnable);
    }
}
