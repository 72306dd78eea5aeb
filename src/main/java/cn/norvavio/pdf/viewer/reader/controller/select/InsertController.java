/*
 * Turns a drag into a text selection shown through a magnifier. handleTouch records the down
 * point, feeds later events to the gesture detector and ignores moves until they leave the touch
 * slop. Until something is hit, each move hit-tests for text through tryStartInsert, and a success
 * sets the initial range via SelectionHelper. After that, moves scroll near screen edges and start
 * a 30 ms loop that re-anchors the selection and magnifier at the last finger position. Up or
 * cancel clears all per-drag state and fires the finish callbacks once. handleTouchEvent is the
 * entry for touching an existing selection and rejects downs that land off its text.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.select.TextPosition;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.gesture.TouchSlopHelper;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.selection.SelectionRenderer;

import java.util.List;

public class InsertController extends BaseGestureController {
    protected final static boolean debug = BaseConfig.DEBUG;
    /**
     * The latest finger position during a hit drag, read by onRepeatUpdate on every 30 ms tick.
     */
    private Point lastPoint = new Point();
    /**
     * Set by startInsert; resetState fires the finish callbacks only while it is set and then
     * clears it, so each started selection finishes once.
     */
    private boolean pendingFinish = false;//决定是否需要确定
    private boolean isMoved = false;// 是否移动过
    /**
     * Once true, moves update the selection instead of hit-testing for a new one; it is set by a
     * successful hit or a down on a locked selection, and cleared on up or cancel.
     */
    private boolean isHit = false;
    private boolean locked = false;
    /**
     * Latched: after one move exceeds the slop, every later move in the same gesture counts,
     * however small.
     */
    private boolean slopPassed = false;
    private Point downPoint = new Point();
    /**
     * The position at which the repeat loop was last requested; (0, 0) means not yet seeded.
     */
    private float lastX = 0;
    private float lastY = 0;
    
    protected SelectionHelper insertHelper = null;

    public InsertController(int controllerId, PDFRenderView_Logic renderView) {
        super(controllerId, renderView);
        insertHelper = new SelectionHelper(this);
    }

    private void resetState() {

        // The repeat loop stops first, triggerUpdate then gives onIdleUpdate one more run, and the
        // magnifier is hidden before the finish callbacks.
        cancelUpdateTask();
        triggerUpdate();

        hideMagnifier();

        if (this.pendingFinish) {
            this.pendingFinish = false;
            onFinishGesture();

            this.renderLogic.onGestureFinished();

        }
    }

    private void hideMagnifier() {
        insertHelper.hideMagnifier();
    }

    private boolean checkTouchSlop(float x, float y) {
        if (slopPassed) {
            return true;
        }
        if (TouchSlopHelper.exceedsSlop(downPoint, x, y)) {
            slopPassed = true;
        }
        return slopPassed;
    }

    private void setLastPoint(int x, int y) {
        lastPoint.set(x, y);
    }

    private void showMenu(MotionEvent e) {
        renderLogic.getMenuUtil().showMenu(e);
    }

    private void updateMagnifierAt(int x, int y) {
        // The downPoint object itself is handed over, not a copy, so the helper's anchor follows
        // later changes such as its reset to (0, 0) on up.
        insertHelper.setStartPoint(downPoint);
        insertHelper.updateInsertion(x, y, true);
    }

    @Override
    protected void onIdleUpdate() {
        if (isMoved) {
            return;
        }
    }

    @Override
    protected void onRepeatUpdate() {
        // Each tick recomputes the selection from the down point to the last finger position and
        // moves the magnifier there.
        updateMagnifierAt(lastPoint.x, lastPoint.y);
    }

    public boolean handleTouch(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();
        // A down only resets the per-gesture fields and returns false without reaching the gesture
        // detector.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isMoved = false;
            slopPassed = false;
            downPoint.set(x, y);
            return false;
        }

        gestureDetector.onTouchEvent(e);

        int action = e.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float curX = x;
                float curY = y;
                // Moves still inside the touch slop are consumed without effect.
                if (!checkTouchSlop(curX, curY)) {
                    return true;
                }
                if (!isHit) {
                    tryStartInsert(e, false);
                } else {
                    // The first hit move seeds the reference point, so the 8 px threshold below is
                    // measured from it.
                    if (this.lastX == 0 && this.lastY == 0) {
                        this.lastX = curX;
                        this.lastY = curY;
                    }
                    isMoved = true;
                    // 超过选择模板的边界后滚动
                    updateScrollForMagnifier(curX, curY);
                    setLastPoint(x, y);
                    // The loop is requested only after a move of more than 8 px on either axis,
                    // e.g. from (100,100) to (105,109) since 9 > 8. scheduleUpdateDefault posts
                    // nothing while the loop already runs, so this mostly starts it once per drag.
                    if (Math.abs(curX - this.lastX) > 8 || Math.abs(curY - this.lastY) > 8) {
                        scheduleUpdateDefault();
                        this.lastX = curX;
                        this.lastY = curY;
                    }

                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // All per-drag state is cleared here. resetState runs while isMoved still holds
                // its drag value and after isHit is cleared.
                slopPassed = false;
                downPoint.set(0, 0);
                isHit = false;
                resetState();
                isMoved = false;
                this.lastX = 0;
                this.lastY = 0;
                return true;
            default:
                return true;
        }
    }

    protected void onFinishGesture() {
        if (debug) {
            Logger.debug("BaseInsertController", "doFinishGesture ");
        }

    }

    protected void startInsert(MotionEvent e, TextPosition[] charPositions, PDFAnnotation anno) {
        // Marks the gesture so that up or cancel fires the finish callbacks. The edit flag from
        // isInsertEnabled also becomes the locked state via startInsertion.
        pendingFinish = true;

        insertHelper.startInsertion(charPositions, isInsertEnabled());
        triggerUpdate();
        setLastPoint((int)e.getX(), (int)e.getY());
    }

    /**
     * Locked while the selection is an existing markup's, shown for editing (SelectionHelper's edit
     * mode, isInsertEnabled); a new selection made by a drag is unlocked.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * A touch of the markup being edited: false for a down off its selection. A down on a locked
     * selection takes the end nearer the finger, which the drag then moves, the other end staying.
     */
    public boolean handleTouchEvent(MotionEvent e) {
        // A down off the selection is refused before any state changes. On a locked selection, the
        // down marks the drag as hit at once and makes the nearer end movable.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (!isHitAt((int) e.getX(), (int) e.getY())) {
                return false;
            }
            if (locked) {
                isHit = true;
                grabNearerEnd(e.getX(), e.getY());
            }
        }
        // Every accepted event is passed on, and true is returned whatever handleTouch returns.
        handleTouch(e);
        return true;
    }

    /** Whether (x, y) lies on the selection's text. */
    public boolean isHitAt(int x, int y) {
        SelectionRenderer selection = renderLogic.getSelection();
        for (RectF rect : selection.getRects()) {
            // Each selection rect is mapped to screen for the selection's page; rects with no
            // screen rect are skipped.
            RectF onScreen = renderLogic.getReadMgrExpand().getPageScreenRect(selection.getPageNumber(), rect);
            if (onScreen != null && onScreen.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    /** The updates move the selection's start: the end nearer (x, y) is made the start. */
    private void grabNearerEnd(float x, float y) {
        SelectionRenderer selection = renderLogic.getSelection();
        TextPosition start = selection.getStartSelection();
        TextPosition end = selection.getEndSelection();
        // For example, with the start 50 px away and the end 10 px away, the range becomes (end,
        // start), so the old end turns into the start. On a tie, or if either end is missing, the
        // order stays.
        if (start != null && end != null && distance(end, x, y) < distance(start, x, y)) {
            selection.setSelectionRange(end, start);
        }
    }

    /** How far (x, y) is from the character at position on screen. */
    private float distance(TextPosition position, float x, float y) {
        // The distance is measured to the center of the first rect of a one-character range. A
        // character with no screen rect counts as infinitely far, so it is never the nearer end.
        List<RectF> rects = renderLogic.getSelection().getSelector().getRects(position, position);
        RectF onScreen = rects == null || rects.isEmpty() ? null
                : renderLogic.getReadMgrExpand().getPageScreenRect(position.getPageNum(), rects.get(0));
        return onScreen == null ? Float.MAX_VALUE : (float) Math.hypot(onScreen.centerX() - x, onScreen.centerY() - y);
    }

    public boolean isHit() {
        return isHit;
    }

    protected boolean tryStartInsert(MotionEvent e, boolean hideActionBarWhenFail) {
        // The final false is passed as hitTestSelection's start flag.
        TextPosition[] charP = insertHelper.hitTestSelection(e.getX(), e.getY(), false);
        if (!insertHelper.isValidSelection(charP)) {
            // When the hit fails and the flag is set, the menu is shown except in reflow mode;
            // handleTouch passes false, so a failed move shows nothing.
            if (hideActionBarWhenFail) {
                if (!ReadModeStateMgr.getInstance().isReflowMode())
                    showMenu(e);
            }
            return false;
        }
        isHit = true;
        startInsert(e, charP,null);
        return true;
    }

    /**
     * By default new selections are unlocked; a subclass returning true locks them for editing.
     */
    protected boolean isInsertEnabled() {
        return false;
    }
}
