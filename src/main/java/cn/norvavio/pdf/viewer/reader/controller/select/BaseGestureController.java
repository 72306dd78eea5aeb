/*
 * Base class for selection gesture controllers. Every GestureDetector callback here consumes
 * nothing, and subclasses get two main-thread timers plus edge scrolling. scheduleUpdate and
 * triggerUpdate run onIdleUpdate at once if 30 ms have passed since its last run; otherwise they
 * defer it through one posted runnable that waits until the latest call is 30 ms old.
 * scheduleUpdateDelayed starts a loop that calls onRepeatUpdate every 30 ms until cancelUpdateTask
 * removes it. release cancels both timers and nulls renderLogic and the detector, so the
 * controller cannot be used after that.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.state.IndexedItem;

public abstract class BaseGestureController extends IndexedItem implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    private boolean flag = false;
    protected PDFRenderView_Logic renderLogic;
    /**
     * Deferred onIdleUpdate: it runs only once the latest scheduleUpdate call is at least 30 ms
     * old, and otherwise re-posts itself for the remainder. For example, a call made 12 ms ago
     * means another 18 ms. Clearing isIdleScheduled when it runs lets scheduleUpdate post it
     * again.
     */
    private Runnable throttleRunnable = new Runnable() {
        @Override
        public void run() {
            long uptimeMs = SystemClock.uptimeMillis();

            long delta = uptimeMs - lastTouchTime;
            if (delta < 30) {
                MainHandler.getInstance().postDelayed(this, 30 - delta);
            } else {
                onIdleUpdate();
                lastRunTime = uptimeMs;
                isIdleScheduled = false;
            }
        }
    };
    /**
     * Uptime of the latest scheduleUpdate call; the deferred run waits until this is 30 ms old.
     */
    private long lastTouchTime;
    private long lastRunTime;
    /**
     * True while throttleRunnable is queued, so scheduleUpdate never posts a second copy; it is
     * cleared when the runnable runs or is cancelled.
     */
    private boolean isIdleScheduled;
    /**
     * Stays true for as long as the repeat loop runs, because updateRunnable re-posts itself; only
     * cancelUpdateTask clears it.
     */
    private boolean isUpdateScheduled;
    /**
     * Distance of one edge-scroll call, 8 dp in pixels; edgeMarginLarge is the width of the
     * trigger band along each screen edge, 38 dp.
     */
    private int edgeStep;
    private int edgeMarginLarge;
    /**
     * Re-posts itself every 30 ms with no stop condition of its own; only cancelUpdateTask ends
     * the loop.
     */
    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            onRepeatUpdate();
            MainHandler.getInstance().postDelayed(this, 30);
        }
    };
    protected GestureDetector gestureDetector;

    public BaseGestureController(int controllerId, PDFRenderView_Logic renderView) {
        super(controllerId);
        this.renderLogic = renderView;
        gestureDetector = new GestureDetector(renderView.getContext(), this);
        // The dp sizes are truncated to int, e.g. at 2.5 px per dp the margin is 95 px and the
        // step is 20 px.
        this.edgeMarginLarge = (int) (DisplayConfig.getDpPx() * 38);
        this.edgeStep = (int) (DisplayConfig.getDpPx() * 8);
    }



    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 按照长按的范围 滚动滚动条
     */
    protected void updateScrollForMagnifier(float curX, float curY) {
        if (!ReadModeStateMgr.getInstance().isNormalMode())//非连续单页
        {
            return;
        }
        // There is no scroll when the finger is off every page or on a page other than the one
        // holding the selection.
        ContinuousPageItem res = renderLogic.getReadMgrExpand()
                .getContinuousCache()
                .getPageAt(curX, curY);
        if (res == null) {
            return;
        }

        if (renderLogic.getSelection().getPageNumber() != res.pageNum) {
            return;
        }
        RectF screen = new RectF(0, 0, DisplayConfig.getScreenWidth(),
                DisplayConfig.getScreenHeight());
        int scrollX = 0;
        int scrollY = 0;
        // The axes are tested separately, so near a corner both scroll. With a screen height of
        // 2000 and a margin of 76: curY 1950 gives 2026 > 2000, so the step is +step; curY 50
        // gives -26 < 0, so -step; curY 1000 leaves 0.
        if (curY + edgeMarginLarge > screen.bottom) {
            scrollY = edgeStep;
        } else if (curY - edgeMarginLarge < screen.top) {
            scrollY = -edgeStep;
        }
        if (curX + edgeMarginLarge > screen.right) {
            scrollX = edgeStep;
        } else if (curX - edgeMarginLarge < screen.left) {
            scrollX = -edgeStep;
        }

        if (scrollX != 0 || scrollY != 0) {
            // The signs are inverted for scrollBy, so a finger near the bottom or right edge
            // passes a negative step.
            renderLogic.getScrollMgr().scrollBy(-scrollX, -scrollY,
                    false);
        }
    }

    protected abstract void onRepeatUpdate();

    protected abstract void onIdleUpdate();

    /**
     * 释放资源
     */
    public void release() {
        // The timers are cancelled first so that no posted runnable calls a hook after the fields
        // below are nulled.
        this.cancelUpdateTask();
        cancelIdleTask();
        if (this.gestureDetector != null) {
            // 做一次reset
            MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0);
            this.gestureDetector.onTouchEvent(e);
            e.recycle();
        }
        this.renderLogic = null;
        this.gestureDetector = null;
    }

    public final void cancelIdleTask() {
        if (isIdleScheduled) {
            MainHandler.getInstance().removeCallbacks(throttleRunnable);
            isIdleScheduled = false;
        }
    }

    protected final void cancelUpdateTask() {
        if (isUpdateScheduled) {
            MainHandler.getInstance().removeCallbacks(updateRunnable);
            isUpdateScheduled = false;
        }
    }

    public final void triggerUpdate() {
        scheduleUpdate(true);
    }

    /**
     * With compareTime true, onIdleUpdate runs at once when 30 ms have passed since its last run.
     * For example, with the last run at 1000, a call at 1035 runs it and a call at 1010 defers it.
     * Deferral posts throttleRunnable only if none is queued; later calls just push lastTouchTime
     * forward.
     */
    public final void scheduleUpdate(boolean compareTime) {

        final long uptimeMs = SystemClock.uptimeMillis();
        this.lastTouchTime = uptimeMs;
        if (compareTime && uptimeMs - lastRunTime >= 30L) {
            onIdleUpdate();
            lastRunTime = uptimeMs;
        } else if (!this.isIdleScheduled) {
            MainHandler.getInstance().postDelayed(throttleRunnable, 30L);
            isIdleScheduled = true;
        }
    }

    protected final void scheduleUpdateDefault() {
        scheduleUpdateDelayed(30);
    }

    /**
     * If the loop is already posted, ms is ignored and the running loop keeps its 30 ms period.
     */
    protected final void scheduleUpdateDelayed(int ms) {
        if (!isUpdateScheduled) {
            MainHandler.getInstance().postDelayed(updateRunnable, ms);
            isUpdateScheduled = true;
        }
    }
}
