/*
 * A CoordinatorLayout that lets a caller take over window-inset handling and otherwise clears the
 * top padding after the default fitting. It tells attach listeners when it joins or leaves a
 * window. On each size change it sets a visibility flag from DensityUtil.isTablet and tells
 * visibility listeners when that flag flips. It can also run a one-shot task right after its next
 * draw.
 */
package cn.norvavio.pdf.viewer.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.norvavio.pdf.share.util.DensityUtil;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class PDFFrameLayout extends CoordinatorLayout{

    private ArrayList<VisibilityListener> visibilityListeners;

    /**
     * Holds the last DensityUtil.isTablet result taken in onSizeChanged, and starts false.
     */
    private boolean visible = false;

    /**
     * Set on the first dispatchDraw and never cleared.
     */
    private boolean drawn = false;

    /**
     * A one-shot task that runs after the next dispatchDraw and is then dropped.
     */
    private Runnable drawRunnable = null;

    private boolean enabled = true;

    /**
     * When this is set and returns true, fitSystemWindows returns at once and no padding is
     * touched.
     */
    private InsetsListener insetsListener;

    public interface InsetsListener {
        boolean onApplyWindowInsets(View view, Rect rect);
    }

    public void setCustomOnApplyWindowInsetsListener(InsetsListener insetsListener) {
        this.insetsListener = insetsListener;
    }

    public PDFFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // A listener that returns true consumes the insets, so both the default fitting and the
        // top-padding reset are skipped.
        if (insetsListener != null && insetsListener.onApplyWindowInsets(this, insets)) {
            return true;
        }

        // The default fitting may set padding from the insets. Its result is returned unchanged,
        // but only the left, right and bottom padding it leaves are kept.
        boolean ret = super.fitSystemWindows(insets);

        //in all cases topInset is reset to zero
        int l = getPaddingLeft();
        int r = getPaddingRight();
        int b = getPaddingBottom();
        setPadding(l, 0, r, b);

        return ret;
    }

    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    /**
     * Listeners hear only real changes, because setting the same value again returns early.
     */
    private void setVisibleState(boolean visible) {
        if (this.visible == visible) {
            return;
        }

        this.visible = visible;

        // The flag is stored even when there is no listener list.
        if (visibilityListeners == null) {
            return;
        }

        int len = visibilityListeners.size();
        for (int i = 0; i < len; ++i) {
            visibilityListeners.get(i).onVisibilityChanged(this.visible);
        }
    }

    /**
     * Created on the first add. Each loop walks a copy-on-write snapshot, so a listener may add or
     * remove listeners while it is being notified.
     */
    private CopyOnWriteArrayList<WindowAttachListener> attachListeners;

    public void addAttachListener(WindowAttachListener attachListener){
        if (attachListeners == null){
            attachListeners = new CopyOnWriteArrayList<>();
        }
        attachListeners.add(attachListener);
    }

    public void removeAttachListener(WindowAttachListener attachListener){
        if (attachListeners == null){
            return;
        }
        attachListeners.remove(attachListener);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListeners != null && attachListeners.size() > 0){
            for (WindowAttachListener listener : attachListeners){
                listener.onViewAttachedToWindow(this);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListeners != null && attachListeners.size() > 0){
            for (WindowAttachListener listener : attachListeners){
                listener.onViewDetachedFromWindow(this);
            }
        }
    }

    public interface WindowAttachListener {

        void onViewAttachedToWindow(View v);

        void onViewDetachedFromWindow(View v);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Re-evaluated on every size change, so a resize can flip the flag and notify listeners.
        setVisibleState(DensityUtil.isTablet(this, getContext()));
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!drawn) {
            drawn = true;
        }

        super.dispatchDraw(canvas);

        // The task runs after the children are drawn and is then cleared, so it runs only once.
        if (drawRunnable != null) {
            drawRunnable.run();
            drawRunnable = null;
        }
    }

    /**
     * Replaces any task still waiting, and the new one runs after the next draw only.
     */
    public void setRunnableWhenDraw(Runnable r) {
        drawRunnable = r;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public boolean isAttachedToWindow() {
        // Attachment is judged by having a handler, because View.getHandler returns null while the
        // view has no window.
        return (getHandler() != null);
    }
}
