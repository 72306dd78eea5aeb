/*
 * Shows a content view as a full-screen, non-focusable overlay window attached to the reader's
 * window. If the reader's content layout is already attached, show adds the view at once.
 * Otherwise it stores a pending Runnable and registers an attach listener, which posts that
 * Runnable once the layout attaches. showing becomes true as soon as show runs, even while the add
 * is deferred, and dismiss cancels any pending add. setContentView must be called before show.
 */
package cn.norvavio.pdf.viewer.common.popup;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.WindowUtils;
import cn.norvavio.pdf.viewer.BasePDFReader;
import cn.norvavio.pdf.viewer.common.PDFFrameLayout;

public class WindowPopup {

    private View contentView;

    private Window window;

    private WindowManager windowManager;

    /**
     * True only between a real addView and its removal, so it differs from showing while an add is
     * still pending.
     */
    private boolean attached;

    private OnDismissListener dismissListener;

    private boolean showing;

    private PDFFrameLayout parentLayout;

    private Runnable pendingShow = null;

    /**
     * 设置窗口关闭时的回调接口类，该接口在窗口真正关闭时才被调用。
     */
    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * 视图依附Window的监听器。
     */
    private PDFFrameLayout.WindowAttachListener attachListener = new PDFFrameLayout.WindowAttachListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            if (pendingShow != null) {
                MainHandler.getInstance().post(pendingShow);
            }
            // Removing the listener after the first attach means a later re-attach does not add
            // the view again.
            parentLayout.removeAttachListener(attachListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {

        }
    };

    /**
     * @param reader 当前构建一个Window对象的上下文
     */
    public WindowPopup(BasePDFReader reader) {

        this.window = reader.getWindow();

        parentLayout = (PDFFrameLayout) reader.getReaderController().getContentView();

    }

    private int computeFlags(int curFlags, Window w) {

        // The result always holds these three flags, plus FLAG_FULLSCREEN when the parent window
        // has it. FLAG_NOT_FOCUSABLE leaves key input with the reader's window.
        curFlags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 父窗口全屏时同样全屏显示
        if ((w.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {

            curFlags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

        }

        return curFlags;

    }


    private WindowManager.LayoutParams createLayoutParams(IBinder windowToken, Window w) {

        final WindowManager.LayoutParams p = new WindowManager.LayoutParams();

        p.gravity = Gravity.CENTER;

        p.width = WindowManager.LayoutParams.MATCH_PARENT;

        p.height = WindowManager.LayoutParams.MATCH_PARENT;

        p.format = PixelFormat.TRANSLUCENT;

        p.flags = computeFlags(p.flags, w);

        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;

        p.token = windowToken;

        WindowUtils.adjustLayoutParams(p, w);

        WindowUtils.adjustView(contentView);

        return p;

    }

    /**
     * 将指定视图附加到父Activity的Window中
     */
    private void addToWindow() {

        // The token comes from the parent layout, so this must run only after that layout is
        // attached, which show and the pending Runnable ensure.
        IBinder parentSurfaceContext = parentLayout.getWindowToken();

        WindowManager.LayoutParams p = createLayoutParams(parentSurfaceContext, window);

        windowManager.addView(contentView, p);

        attached = true;

    }

    private boolean isParentAttached() {

        // A view has a Handler only while it is attached to a window, so this serves as the
        // attached test.
        return parentLayout.getHandler() != null;

    }

    public void dismiss() {

        if (!isShowing()) {

            return;

        }

        if (pendingShow != null) {

            MainHandler.getInstance().removeCallbacks(pendingShow);

            pendingShow = null;

        }

        // Once the pending add is cancelled the listener has nothing to run, so it is unregistered
        // while the layout is still detached.
        if (!isParentAttached()) {

            pendingShow = null;

            parentLayout.removeAttachListener(attachListener);

        }

        if (attached) {

            windowManager.removeViewImmediate(contentView);

            attached = false;

            // The listener fires only if the view was actually added, so dismissing a deferred
            // show does not call it.
            if (dismissListener != null) {

                dismissListener.onDismiss();

            }

        }

        showing = false;

    }

    public boolean isShowing() {

        return showing;

    }

    /**
     * 设置悬浮窗的内容视图
     * @param contentView 指定悬浮窗将显示的内容视图对象
     */
    public void setContentView(View contentView) {

        this.contentView = contentView;

        if (contentView != null) {

            // The WindowManager comes from the content view's context; passing null keeps the
            // previous manager.
            windowManager = (WindowManager) contentView.getContext().getSystemService(Context.WINDOW_SERVICE);

        }

    }

    public void show() {

        if (contentView == null) {

            throw new RuntimeException("ContentView is NULL, please set contentView before show it.");

        }

        if (isShowing()) {

            return;

        }

        if (isParentAttached()) {

            pendingShow = null;

            addToWindow();

        } else {

            pendingShow = new Runnable() {

                @Override
                public void run() {

                    addToWindow();

                }

            };

            parentLayout.addAttachListener(attachListener);

        }

        // Set even when the add is deferred, so a second show call before attachment does not
        // queue another add.
        showing = true;

    }

}
