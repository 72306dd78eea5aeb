/*
 * Adds an elastic pull to a ScanViewPager when the user drags past the first or last page. On
 * down, the active pointer, its x and a pull limit are recorded. On move, the first movement of a
 * gesture decides whether it is an outward edge drag; if so, the pager itself scrolls by half the
 * finger movement and the event is consumed. Up or cancel clears the gesture flags, and
 * setScrollable or setEnableSpringBack turns the behaviour off.
 */
package cn.norvavio.pdf.scanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.norvavio.pdf.picture.ui.ScanViewPager;
import cn.norvavio.pdf.scanner.d.ScanConfig;

/**
 * 在首页或末页继续朝边界外滑动时提供回弹拖动的ViewPager
 */
public class ZoomViewPager extends ScanViewPager {
    private int pageWidth;
    private boolean scrollable = true;
    private boolean gestureStarted = false;
    /**
     * Largest absolute scrollX at which outward pulling still scrolls; it is recomputed on each
     * down.
     */
    private int pullThreshold;
    private boolean springBackEnabled = true;

    /**
     * 上一次触摸事件的X坐标
     */
    private float lastX = 0;

    /**
     * Pointer whose x drives the pull. On ACTION_POINTER_UP it passes to the remaining finger.
     */
    private int activePointerId;
    /**
     * Set only by the first move of a gesture, when that move goes outward from the first or last
     * page.
     */
    private boolean edgeDragActive = false;


    public ZoomViewPager(Context context) {
        super(context);
        initPageWidth(context);
    }

    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
        initPageWidth(context);
    }

    /**
     * If the stored pointer id is not in this event, the lookup gives -1 and getX throws. The
     * first pointer's x is then used.
     */
    private float getActiveX(MotionEvent ev) {
        try {
            int pointerIndex = ev.findPointerIndex(activePointerId);
            return ev.getX(pointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private void beginGesture(MotionEvent ev) {
        // Remember where the motion event started
        activePointerId = ev.getPointerId(0);
        final int activePointerIndex = ev.findPointerIndex(activePointerId);
        lastX = ev.getX(activePointerIndex);
        // Example: pageWidth 1080 and scrollX 0 give 540. A gesture that starts already pulled 100
        // pixels gets 640.
        pullThreshold = pageWidth / 2 + Math.abs(getScrollX());
    }

    private void resetEdgeDrag() {
        //事件内发生过边缘拖动时，标记为正在拖动
        if (gestureStarted && edgeDragActive) {
            setIsBeingDragged(true);
        }
        gestureStarted = false;
        edgeDragActive = false;
    }

    private void initPageWidth(Context context) {
        // Uses the screen width, not the view's measured width.
        pageWidth = ScanConfig.getScreenSize(getContext()).width;
    }
    /**
     * 主动拦截滑动事件。
     *
     * 仅当当前CurrentItem为0或者Count-1，且继续朝边界外滑动生效
     * @param ev 事件
     * @return 是否拦截
     */
    public boolean handleEdgeDrag(MotionEvent ev) {
        if (!springBackEnabled) {
            return false;
        }

        if (getAdapter() == null) {
            return false;
        }

        final int action = ev.getActionMasked();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginGesture(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getActiveX(ev);
                // Positive deltaX means the finger moved right. lastX is updated before any
                // checks, so each move measures only from the previous one.
                final float deltaX = x - lastX;
                lastX = x;

                //处理每次按下后第一次滑动事件
                if (getCurrentItem() ==0 && getAdapter().getCount() > 1) {
                    if (!gestureStarted) {
                        gestureStarted = true;
                        // Only the first move decides. A gesture that starts by moving left on
                        // page 0 is never treated as an edge drag, even if it turns around later.
                        if (deltaX > 0) {
                            edgeDragActive=true;
                        }
                    }
                    //处理真正的滚动
                    if (edgeDragActive) {
                        //未超过回弹距离，或手指反向滑动时才滚动
                        if (Math.abs(getScrollX()) <= pullThreshold || deltaX < 0) {
                            //滚动使用位移因子折算
                            scrollBy((int) -(deltaX * 0.5f), 0);
                            invalidate();
                        }
                        // While an edge drag is active the event is consumed, even when the limit
                        // stops scrolling. The scroll moves half the finger distance, truncated
                        // toward zero: 30 pixels scroll 15, and 1 pixel (0.5) scrolls nothing.
                        return true;
                    }
                }
                // Mirrors the first-page case: on the last page an outward pull is a leftward
                // move, and scrolling stops past the limit unless the finger moves back right.
                if (getCurrentItem() == getAdapter().getCount() - 1 && getAdapter().getCount() > 1) {
                    if (!gestureStarted) {
                        gestureStarted = true;
                        if (deltaX < 0) {
                            edgeDragActive=true;
                        }
                    }

                    if (edgeDragActive) {
                        if (Math.abs(getScrollX()) <= pullThreshold || deltaX > 0) {
                            scrollBy((int) -(deltaX * 0.5f), 0);
                            invalidate();
                        }
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                if (activePointerId == pointerId) {
                    // With the tracked finger lifted, the other of the first two pointers takes
                    // over and its x becomes the new reference.
                    final int index = pointerIndex == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(index);
                    lastX = ev.getX(index);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up and cancel both end the gesture; the event is still passed on because false
                // is returned.
                resetEdgeDrag();
                break;
        }
        return false;
    }

    public boolean isScrollable() {
        return scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }

        // A down taken by a child may never reach onTouchEvent, so the gesture start is recorded
        // here as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            beginGesture(ev);
        }

        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }

        //边界条件拖动完全接管
        if (handleEdgeDrag(ev)) {
            return true;
        }

        // Exceptions from the base pager's touch handling are caught and reported as not handled.
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e){
            return false;
        }
    }

    public void setEnableSpringBack(boolean enabled) {
        springBackEnabled = enabled;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
