/*
 * Shows a content view as its own full-screen window through WindowManager, on top of a given host
 * Window, and removes it again. show builds layout params from the helper's settings and the
 * host's fullscreen flag, passes the view and params through WindowUtils, and adds the view.
 * dismiss removes it and calls the dismiss listener. The showing flag guards both calls, so a
 * second show or dismiss does nothing. As a KeyEvent.Callback it turns a completed back press into
 * dismissIfNeeded.
 */
package cn.norvavio.pdf.share.common.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import cn.norvavio.pdf.share.util.WindowUtils;

public class WindowPopupHelper implements KeyEvent.Callback {
    /**
     * When false, createLayoutParams adds FLAG_NOT_TOUCH_MODAL, so touches outside this window
     * pass to the windows behind it.
     */
    private boolean focusable = true;
    private boolean layoutNoLimits = true;
    private int gravity = 0;
    private View contentView;

    private boolean showing;
    private boolean dismissOnBack = true;
    private WindowManager windowManager;
    private PopupWindow.OnDismissListener dismissListener;
    private int animationStyle;
    private boolean altFocusable = false;

    public WindowPopupHelper(Context context, View contentView) {
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.contentView = contentView;
    }

    /**
     * Builds a MATCH_PARENT by MATCH_PARENT translucent window at offset 0,0 that is laid out in
     * screen space with the decor insets. The remaining flags come from the helper's fields and
     * from the host window.
     */
    private WindowManager.LayoutParams createLayoutParams(Window window) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.gravity = this.gravity;
        p.x = 0;
        p.y = 0;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.format = PixelFormat.TRANSLUCENT;
        p.flags =  WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;

        // Copies FLAG_FULLSCREEN from the host window so the popup matches the host's fullscreen
        // state.
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            p.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }

        // While altFocusable is false, the window is made not focusable and does not take input
        // focus from the host.
        if (!altFocusable) {
            p.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }

        if (!focusable) {
            p.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        }

        if (layoutNoLimits) {
            p.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        }

        // The guard only skips an assignment of an equal value. In effect, windowAnimations always
        // ends up equal to animationStyle.
        if (this.animationStyle != p.windowAnimations) {
            p.windowAnimations = this.animationStyle;
        }

        return p;
    }

    public void dismiss() {
        if (isShowing()) {
            // showing is cleared before the view is removed. removeViewImmediate detaches the view
            // synchronously, before the listener is told.
            showing = false;
            windowManager.removeViewImmediate(contentView);
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Called on a back press. It dismisses only while dismissOnBack is true, which is the default.
     */
    public void dismissIfNeeded() {
        if (dismissOnBack) {
            dismiss();
        }
    }

    public void setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
    }

    public void setLayoutNoLimits(boolean layoutNoLimits) {
        this.layoutNoLimits = layoutNoLimits;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void show(Window window) {
        if (isShowing()) {
            return;
        }
        // showing is set before the view is added, so a nested call to show during setup returns
        // early.
        showing = true;
        WindowManager.LayoutParams p = createLayoutParams(window);

        // On API 19 and up, the view does not fit system windows. On API 14 to 18 it does. Below
        // 14, the view's own setting is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            contentView.setFitsSystemWindows(false);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            contentView.setFitsSystemWindows(true);
        }
        WindowUtils.prepareView(contentView);
        windowManager.addView(contentView, WindowUtils.adjustLayoutParams(p, window));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Starting tracking on key down is what makes event.isTracking() true in onKeyUp.
            // Returning true consumes the down event.
            event.startTracking();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only a tracked back press that was not canceled dismisses the popup. A canceled press is
        // left unhandled.
        if (KeyEvent.KEYCODE_BACK == keyCode && event.isTracking()
                && !event.isCanceled()) {
            dismissIfNeeded();
            return true;
        }
        return false;
    }

    /**
     * Long presses and repeated keys are not handled. Returning false lets them pass on.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
        return false;
    }
}
