/*
 * Hides and shows an Activity's system bars. The constructor picks ImmersionApi19 on KitKat and
 * later and LegacyImmersion below that, and hide, show and isVisible hand their work to that
 * choice. Before delegating, hide and show remove any pending hideRunnable from the main-thread
 * handler, so a scheduled hide cannot undo a later call. ImmersionBase holds the activity, the
 * flags, the listener and the visible state that the implementations update.
 */
package cn.norvavio.pdf.share.util.immersion;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

public final class ImmersionHelper {

    /**
     * Bound to the main looper, so anything posted here, such as hideRunnable, runs on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideRunnable = new HideRunnable();
    private final ImmersionBase impl;

    public ImmersionHelper(Activity activity, int hideFlags, int showFlags, VisibilityListener visibilityListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new ImmersionApi19(activity, hideFlags, showFlags, visibilityListener);
        } else {
            impl = new LegacyImmersion(activity, hideFlags, showFlags, visibilityListener);
        }
    }

    /**
     * Removes every pending post of hideRunnable; does nothing if none is queued.
     */
    private void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    public void hide() {
        cancelHide();
        impl.hide();
    }

    public boolean isVisible() {
        return impl.isVisible();
    }

    public void show() {
        cancelHide();
        impl.show();
    }

    public interface VisibilityListener {

        void onVisibilityChanged(boolean visible);
    }

    /**
     * Calls the outer hide(), which first removes any other pending post of itself.
     */
    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            hide();
        }
    }

    static abstract class ImmersionBase {

        final Activity activity;
        final int hideFlags;
        final VisibilityListener listener;
        final int showFlags;
        /**
         * Starts true on the assumption that the bars are visible at creation. It changes only
         * through notifyVisibilityChanged, so isVisible reflects the last change the system
         * reported, not the last hide or show request.
         */
        boolean visible = true;

        ImmersionBase(Activity activity, int hideFlags, int showFlags, VisibilityListener listener) {
            this.activity = activity;
            this.hideFlags = hideFlags;
            this.showFlags = showFlags;
            this.listener = listener;
        }

        abstract void hide();

        boolean isVisible() {
            return visible;
        }

        /**
         * The state is updated before the listener runs, so a listener that queries isVisible sees
         * the new value.
         */
        void notifyVisibilityChanged(boolean visible) {
            this.visible = visible;
            if (listener != null) {
                listener.onVisibilityChanged(visible);
            }
        }

        abstract void show();


    }

}
