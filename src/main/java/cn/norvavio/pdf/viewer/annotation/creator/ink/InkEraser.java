/*
 * Erases ink strokes on a page in two modes chosen by onTouchEvent: a tap removes every stroke
 * that has a point near it, and a drag carves the swept area out of strokes, keeping the pieces
 * outside it. On touch down a drag stores a fresh PenEvent, the page bounds and the page cache.
 * Each move that travels far enough unions a rectangle the width of the eraser into eraseRegion.
 * Up or cancel runs performPartialErase, which sorts each stroke's points into inside and outside
 * runs, and doPartialErase, which rebuilds the surviving runs before the result is committed. The
 * fields carry state between touch events, so a drag relies on receiving down, then moves, then
 * up.
 */
package cn.norvavio.pdf.viewer.annotation.creator.ink;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.cache.BasePageCache;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.annotation.AnnotationUtils;
import cn.norvavio.pdf.viewer.annotation.InkConfig;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InkEraser {
    private static final boolean DEBUG = BaseConfig.DEBUG;
    /**
     * Event taken at touch down. It is set back to null after a flush, which makes any later moves
     * in the same gesture return early.
     */
    private PenEvent currentEvent = null;
    private InkLogic controller = null;
    /**
     * Page bounds under the touch, used to clamp each coordinate. Cleared on up or cancel.
     */
    private RectF eraserBounds = null;
    /**
     * Page under the touch. Its pageNum limits which strokes can be erased.
     */
    private BasePageCache pageInfo = null;
    private StrokeTracker strokeTracker = new StrokeTracker();
    /**
     * Scratch region that toRegion overwrites on every call.
     */
    private Region pathRegion = new Region();
    /**
     * Screen-sized clip used when converting band paths into regions.
     */
    private Region clipRegion = new Region();
    /**
     * Union of all bands swept during the current drag, in page coordinates.
     */
    private Region eraseRegion = new Region();
    private List<EraseInfo> eraseInfos = new ArrayList();

    /**
     * Per-stroke classification result: the state bits, the stroke's index in the event, and the
     * surviving point runs.
     */
    private class EraseInfo {
        private int eraseState = 0;
        private InkStroke targetPenData = null;
        private int targetPenDataIndex = -1;
        /**
         * Inclusive start and end indices in pairs. For example, [0,3,7,9] keeps points 0 to 3 and
         * points 7 to 9.
         */
        private List<Integer> eraserNotContainRangeIndexList = new ArrayList();

        private EraseInfo() {
        }

        @Override
        public String toString() {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("[ eraseState = ");
            strBuilder.append(InkEraser.this.eraseStateName(this.eraseState));
            strBuilder.append(" , targetPenDataIndex = ");
            strBuilder.append(this.targetPenDataIndex);
            strBuilder.append(" , eraserNotContainRangeIndexList = ");
            strBuilder.append(this.eraserNotContainRangeIndexList);
            strBuilder.append(" , eraserNotContainRangeIndexList size = ");
            strBuilder.append(this.eraserNotContainRangeIndexList.size());
            if (this.targetPenData != null) {
                strBuilder.append(" , targetPenData size = ");
                strBuilder.append(this.targetPenData.points.size());
            }
            strBuilder.append("]");
            return strBuilder.toString();
        }
    }

    /**
     * One segment of eraser motion, from an anchor point to the current point, turned into a band
     * as wide as the eraser. A value of -1 marks an unset coordinate.
     */
    private class StrokeTracker {
        private Path path;
        private float startX;
        private float startY;
        private float endX;
        private float endY;
        private float width;

        private StrokeTracker() {
            this.path = null;
            this.startX = -1.0F;
            this.startY = -1.0F;
            this.endX = -1.0F;
            this.endY = -1.0F;
            this.width = -1.0F;
            this.path = new Path();
        }

        /**
         * Builds a rectangle by offsetting both ends by half the width along the normal (dy, -dx).
         * For example, start (0,0), end (10,0) and width 4 give the corners (10,-2), (10,2),
         * (0,2), (0,-2). Callers only reach this after isMovedFarEnough, so the length is above 8
         * and the division is defined.
         */
        private Path buildPath() {
            LogUtil.assertTrue(this.width > 1.0F);
            float halfWidth = (float)(((double)this.width / 2.0D));
            PointF direction = new PointF(this.endX - this.startX, this.endY - this.startY);
            float length = direction.length();
            direction.x /= length;
            direction.y /= length;
            PointF normal = new PointF(direction.y, -direction.x);
            float x = normal.x * halfWidth;
            // halfWidth is reused here to hold the y offset.
            halfWidth *= normal.y;
            PointF endLeft = new PointF(this.endX + x, this.endY + halfWidth);
            PointF endRight = new PointF(this.endX - x, this.endY - halfWidth);
            PointF startLeft = new PointF(this.startX + x, this.startY + halfWidth);
            PointF startRight = new PointF(this.startX - x, this.startY - halfWidth);
            this.path.reset();
            this.path.moveTo(endLeft.x, endLeft.y);
            this.path.lineTo(endRight.x, endRight.y);
            this.path.lineTo(startRight.x, startRight.y);
            this.path.lineTo(startLeft.x, startLeft.y);
            this.path.close();
            return this.path;
        }

        /**
         * Leaves the width untouched, so the value set at touch down lasts for every segment of
         * the drag.
         */
        private void reset() {
            this.path.reset();
            this.startX = -1.0F;
            this.startY = -1.0F;
            this.endX = -1.0F;
            this.endY = -1.0F;
        }

        private void setWidth(float width) {
            this.width = width;
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface InkEraserType {
    }

    /**
     * Sizes clipRegion to the screen using the render view's context. If no render view exists at
     * this point, the clip stays empty.
     */
    public InkEraser(InkLogic controller) {
        this.controller = controller;
        View renderView = AnnotationController.getInstance().getRenderView();
        this.clipRegion.setEmpty();
        if (renderView != null) {
            this.clipRegion.set(0, 0, DensityUtil.getScreenWidth(renderView.getContext()), DensityUtil.getScreenHeight(renderView.getContext()));
        }
    }

    /**
     * The returned object is the shared pathRegion, so the caller must use it (here by a union
     * into eraseRegion) before the next call replaces it.
     */
    private Region toRegion(Path path) {
        this.pathRegion.setEmpty();
        this.pathRegion.setPath(path, this.clipRegion);
        LogUtil.assertFalse(this.pathRegion.isEmpty());
        return this.pathRegion;
    }

    /**
     * Appends the points from fromIndex inclusive to toIndex exclusive to a copyOf of the stroke,
     * then rebuilds its view path. The PointF objects are shared with the source stroke. Returns
     * null for an empty range.
     */
    private InkStroke createSubPenData(InkStroke penData, int fromIndex, int toIndex) {
        InkStroke subPenData = InkStroke.copyOf(penData, false);
        subPenData.points.addAll(penData.points.subList(fromIndex, toIndex));
        if (!subPenData.points.isEmpty()) {
            updatePenDataPath(subPenData);
            return subPenData;
        }
        return null;
    }

    /**
     * Tap mode. A stroke qualifies when its path bounds contain the raw view point and any of its
     * points lies within half the stroke width of the page point. Each qualifying stroke is
     * removed and the event is committed as type 2. The break ends only the point loop, so several
     * strokes can be removed, with one commit per stroke.
     */
    private void eraseAtPoint(float x, float y) {
        PointF pageX = this.controller.toPagePoint(x, y);
        PenEvent tempPenEvent = this.controller.newPenEvent();
        List<InkStroke> strokes = tempPenEvent.getStrokes();
        if (pageX != null && strokes != null) {
            Iterator<InkStroke> iterator = strokes.iterator();
            while (iterator.hasNext()) {
                InkStroke zoomFloat = iterator.next();
                if (zoomFloat != null && zoomFloat.points != null && containsPoint(x, y, zoomFloat.path)) {
                    for (PointF point : zoomFloat.points) {
                        if (isWithinRadius(pageX, point, zoomFloat.width / 2.0f)) {
                            iterator.remove();
                            tempPenEvent.setType(2);
                            this.controller.commitEvent(tempPenEvent);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the strokes of the event as type 3. Each target stroke is removed. Strokes in state
     * 16 are not replaced. For state 17, each surviving run becomes a new stroke. Returns null
     * when nothing was hit.
     */
    private PenEvent doPartialErase(PenEvent penEvent, List<EraseInfo> eraseInfoList) {
        if (eraseInfoList.size() == 0) {
            return null;
        }
        LogUtil.assertNotNull(penEvent);
        penEvent.setType(3);
        for (EraseInfo eraseInfo : eraseInfoList) {
            // All indices are resolved to strokes before any removal, because each remove shifts
            // the indices of the strokes after it.
            eraseInfo.targetPenData = penEvent.getStrokes().get(eraseInfo.targetPenDataIndex);
        }
        if (DEBUG) {
            Logger.debug("InkEraser", "================doPartialErase start================");
            Logger.debug("InkEraser", "doPartialErase need erase ink trace count = " + eraseInfoList.size());
        }
        for (EraseInfo eraseInkInfo : eraseInfoList) {
            // The removal is the argument expression, so it runs no matter what assertTrue does.
            LogUtil.assertTrue(penEvent.getStrokes().remove(eraseInkInfo.targetPenData));
            if (DEBUG) {
                Logger.debug("InkEraser", "doPartialErase EraseInkInfo = " + eraseInkInfo);
            }
            if (eraseInkInfo.eraseState == 17) {
                int indexCount = eraseInkInfo.eraserNotContainRangeIndexList.size();
                LogUtil.assertTrue(indexCount % 2 == 0);
                for (int i = 0; i < indexCount / 2; i++) {
                    int fromIndex = eraseInkInfo.eraserNotContainRangeIndexList.get(i * 2);
                    // Adds 1 to turn the inclusive run end into the exclusive bound that subList
                    // expects. For example, the pair (7,9) becomes 7 to 10, which is three points.
                    int toIndex = eraseInkInfo.eraserNotContainRangeIndexList.get((i * 2) + 1) + 1;
                    if (DEBUG) {
                        Logger.debug("InkEraser", "doPartialErase fromIndex = " + fromIndex + " , toIndex = " + toIndex);
                    }
                    // A run such as (5,5) gives 5 to 6, which is a single point, and is skipped
                    // instead of becoming a one-point stroke.
                    if (toIndex - fromIndex < 2) {
                        if (DEBUG) {
                            Logger.warn("InkEraser", "doPartialErase Ignore, the points count is less than 2");
                        }
                    } else {
                        InkStroke generatePenData = createSubPenData(eraseInkInfo.targetPenData, fromIndex, toIndex);
                        if (generatePenData != null) {
                            penEvent.addStroke(generatePenData);
                        } else if (DEBUG) {
                            Logger.warn("InkEraser", "doPartialErase Failed, reason: penData create error !!!");
                        }
                    }
                }
            } else if (eraseInkInfo.eraseState != 16 && DEBUG) {
                Logger.warn("InkEraser", "doPartialErase Failed, reason: error state !!!");
            }
        }
        if (DEBUG) {
            Logger.debug("InkEraser", "+++++++++++++++++++doPartialErase end+++++++++++++++++++\n");
        }
        return penEvent;
    }

    /**
     * Only when InkConfig.DEBUG_FLAG is set: maps the page-space path through the page matrix and
     * passes it to drawDebugPath. Otherwise it does nothing.
     */
    private void transformAndSubmit(Path path, int pageIndex) {
        if (InkConfig.DEBUG_FLAG) {
            PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
            if (renderView != null) {
                Matrix matrix = renderView.getReadMgrExpand().getPageMatrix(pageIndex);
                Path trans = new Path();
                path.transform(matrix, trans);
                this.controller.drawDebugPath(trans);
            }
        }
    }

    /**
     * Needs both a page and an event. Clearing currentEvent afterwards ends erasing for the rest
     * of the gesture. If pageInfo is null, the event is kept.
     */
    private void flushPartialErase(PenEvent tempPenEvent) {
        if (this.pageInfo != null && tempPenEvent != null) {
            PenEvent partialPenEvent = performPartialErase(this.eraseRegion, this.pageInfo.pageNum, tempPenEvent);
            if (partialPenEvent != null) {
                this.controller.commitEvent(partialPenEvent);
            }
            this.currentEvent = null;
        }
    }

    private boolean containsPoint(float x, float y, Path path) {
        LogUtil.assertNotNull(path);
        return this.controller.computeBounds(path, true).contains(x, y);
    }

    /**
     * Compares squared distances, so no square root is needed. A point exactly on the radius
     * counts as inside.
     */
    private boolean isWithinRadius(PointF center, PointF testPoint, float radius) {
        return Math.pow((double) (center.x - testPoint.x), 2.0d) + Math.pow((double) (center.y - testPoint.y), 2.0d) <= Math.pow((double) radius, 2.0d);
    }

    /**
     * The threshold of 8 is in page units, because callers pass page points. For example, a move
     * from (0,0) to (6,6) is about 8.49 and passes, while (5,5) is about 7.07 and does not.
     */
    private boolean isMovedFarEnough(float baseX, float baseY, float targetX, float targetY) {
        return Math.sqrt(Math.pow((double) (baseX - targetX), 2.0d) + Math.pow((double) (baseY - targetY), 2.0d)) > 8.0d;
    }

    /**
     * Filters strokes before the per-point scan. A stroke on another page is rejected. A stroke
     * with three or fewer points is always kept. Otherwise its mapped bounds are kept unless the
     * matrixBias region quickRejects them. An empty region or a degenerate rect also keeps the
     * stroke.
     */
    private boolean isCandidateInRegion(int pageIndex, InkStroke extraData, Region matrixBias) {
        if (extraData.pageNum != pageIndex) {
            return false;
        }
        if (extraData.points.size() > 3) {
            RectF inkPenRect = this.controller.computeBounds(extraData.path, false);
            PDFRenderView_Logic renderView = AnnotationController.getInstance().getRenderView();
            if (renderView == null) {
                return false;
            }
            inkPenRect = renderView.getReadMgrExpand().getPageMappingRect(extraData.pageNum, inkPenRect);
            // Adding 0.5 and then truncating rounds non-negative edges, so 10.6 becomes 11 and
            // 10.4 becomes 10.
            Rect rect = new Rect((int) (inkPenRect.left + 0.5), (int) (inkPenRect.top + 0.5), (int) (inkPenRect.right + 0.5), (int) (inkPenRect.bottom + 0.5));
            return matrixBias.isEmpty() || rect.isEmpty() || rect.width() <= 0 || rect.height() <= 0 || !matrixBias.quickReject(rect);
        } else {
            return true;
        }
    }

    /**
     * Drives the drag mode. Down resets the tracker and eraseRegion and seeds the anchor. Each
     * qualifying move adds one band. Up or cancel flushes and clears the page state.
     */
    private void handleTouch(MotionEvent motionEvent, boolean isLocked) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // Negative view coordinates are pulled to 0 before any page lookup.
        x = Math.max(0.0f, x);
        y = Math.max(0.0f, y);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.currentEvent = this.controller.newPenEvent();
                this.eraserBounds = this.controller.getPageBounds(x, y);
                this.pageInfo = this.controller.getPageCache(x, y);
                this.strokeTracker.reset();
                this.eraseRegion.setEmpty();
                // The anchor is only seeded here when both page lookups succeed. Otherwise the
                // first usable move seeds it.
                if (!(this.pageInfo == null || this.eraserBounds == null)) {
                    x = Math.min(Math.max(x, this.eraserBounds.left), this.eraserBounds.right);
                    y = Math.min(Math.max(y, this.eraserBounds.top), this.eraserBounds.bottom);
                    PointF pointF = this.controller.toPagePoint(x, y);
                    this.strokeTracker.startY = pointF.y;
                    this.strokeTracker.startX = pointF.x;
                }
                // The width is refreshed on every down from the current eraser size. buildPath
                // asserts that it is greater than 1.
                this.strokeTracker.setWidth(0.0f + this.controller.getEraserSize());
                return;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (InkConfig.DEBUG_FLAG) {
                    transformAndSubmit(this.eraseRegion.getBoundaryPath(), this.pageInfo.pageNum);
                }
                flushPartialErase(this.currentEvent);
                this.eraserBounds = null;
                this.pageInfo = null;
                this.strokeTracker.reset();
                return;
            case MotionEvent.ACTION_MOVE:
                if (isLocked) {
                    // A lock during a drag flushes what has been swept so far. currentEvent then
                    // becomes null, so later moves stop at the next check.
                    flushPartialErase(this.currentEvent);
                    return;
                } else if (this.currentEvent == null || this.currentEvent.getStrokes().isEmpty()) {
                    return;
                } else {
                    // If down found no page, a move retries the lookup. That move itself adds no
                    // band.
                    if (this.eraserBounds == null || this.pageInfo == null) {
                        this.eraserBounds = this.controller.getPageBounds(x, y);
                        if (this.eraserBounds != null) {
                            x = Math.min(Math.max(x, this.eraserBounds.left), this.eraserBounds.right);
                            y = Math.min(Math.max(y, this.eraserBounds.top), this.eraserBounds.bottom);
                            this.pageInfo = this.controller.getPageCache(x, y);
                            return;
                        }
                        return;
                    }
                    x = Math.min(Math.max(x, this.eraserBounds.left), this.eraserBounds.right);
                    y = Math.min(Math.max(y, this.eraserBounds.top), this.eraserBounds.bottom);
                    PointF pagePoint = this.controller.toPagePoint(x, y);
                    if (pagePoint == null) {
                        return;
                    }
                    // -1 is the unset marker left by reset.
                    if (this.strokeTracker.startX == -1.0f || this.strokeTracker.startY == -1.0f) {
                        this.strokeTracker.startX = pagePoint.x;
                        this.strokeTracker.startY = pagePoint.y;
                    }
                    if (isMovedFarEnough(this.strokeTracker.startX, this.strokeTracker.startY, pagePoint.x, pagePoint.y)) {
                        this.strokeTracker.endX = pagePoint.x;
                        this.strokeTracker.endY = pagePoint.y;
                        // After the union, the anchor moves to the current point, so each band
                        // starts where the previous band ended.
                        this.eraseRegion.op(toRegion(this.strokeTracker.buildPath()), Region.Op.UNION);
                        this.strokeTracker.reset();
                        this.strokeTracker.startX = pagePoint.x;
                        this.strokeTracker.startY = pagePoint.y;
                        return;
                    } else {
                        return;
                    }
                }
            default:
                return;
        }
    }

    /**
     * For each candidate stroke, sets bit 1 if any point lies outside the region and bit 16 if any
     * point lies inside it, and records the outside runs. Strokes in state 1 are dropped. For
     * example, with points 0 to 5 and only points 2 and 3 inside: i=0 adds 0, i=2 adds 1, i=4 adds
     * 4, and the close-out adds 5, giving [0,1,4,5]. Returns null for a null region or a null or
     * empty list.
     */
    private synchronized PenEvent performPartialErase(Region eraserRegion, int pageIndex, PenEvent penEvent) {
        List<InkStroke> penDataList = penEvent.getStrokes();
        if (eraserRegion != null && penDataList != null) {
            if (!penDataList.isEmpty()) {
                this.eraseInfos.clear();
                for (InkStroke penData : penDataList) {
                    LogUtil.assertNotNull(penData);
                    LogUtil.assertNotNull(penData.points);
                    if (isCandidateInRegion(pageIndex, penData, eraserRegion)) {
                        EraseInfo eraseInfo = new EraseInfo();
                        // The index is stored so that doPartialErase can find the stroke again in
                        // the same list.
                        eraseInfo.targetPenDataIndex = penDataList.indexOf(penData);
                        // 1: some points lie outside the eraser region, 16: some points lie inside it
                        int eraseState = 0;
                        // An odd list size means a run is open. The first outside point opens a
                        // run, and the first inside point after it closes the run at i - 1.
                        for (int i = 0; i < penData.points.size(); i++) {
                            PointF pagePoint = penData.points.get(i);
                            int indexCount = eraseInfo.eraserNotContainRangeIndexList.size();
                            // Casting truncates the page coordinates toward zero before the region
                            // test.
                            if (eraserRegion.contains((int) pagePoint.x, (int) pagePoint.y)) {
                                eraseState |= 16;
                                if (!eraseInfo.eraserNotContainRangeIndexList.isEmpty() && indexCount % 2 == 1) {
                                    eraseInfo.eraserNotContainRangeIndexList.add(Integer.valueOf(i - 1));
                                }
                            } else {
                                eraseState |= 1;
                                if (indexCount % 2 == 0) {
                                    eraseInfo.eraserNotContainRangeIndexList.add(Integer.valueOf(i));
                                }
                            }
                        }
                        eraseInfo.eraseState = eraseState;
                        // A run still open at the end is closed at the stroke's last point.
                        if (eraseInfo.eraseState == 17 && eraseInfo.eraserNotContainRangeIndexList.size() % 2 == 1) {
                            eraseInfo.eraserNotContainRangeIndexList.add(Integer.valueOf(penData.points.size() - 1));
                        }
                        if (eraseInfo.eraseState == 1) {
                            if (DEBUG) {
                                Logger.debug("InkEraser", "performPartialErase Ignore, reason: " + eraseStateName(eraseInfo.eraseState));
                            }
                        } else {
                            this.eraseInfos.add(eraseInfo);
                        }
                    }
                }
                // An empty eraseInfos list makes this return null, so flushPartialErase commits
                // nothing.
                return doPartialErase(penEvent, this.eraseInfos);
            }
        }
        return null;
    }

    /**
     * Rebuilds the stroke's path in view coordinates. It moves to the first point, then draws
     * lines through every point, including the first. In debug mode it draws eraser-sized circles
     * instead. With no render view, the path is left as it was.
     */
    private void updatePenDataPath(InkStroke extraData) {
        LogUtil.assertFalse(extraData.points.isEmpty());
        PDFRenderView renderView = AnnotationController.getInstance().getRenderView();
        if (renderView != null) {
            PointF mPoint;
            List<PointF> pointList = AnnotationUtils.toViewPoints(extraData.pageNum, extraData.points, renderView);
            PointF startPoint = pointList.get(0);
            extraData.path.reset();
            extraData.path.moveTo(startPoint.x, startPoint.y);
            Iterator it = pointList.iterator();
            while (it.hasNext()) {
                mPoint = (PointF) it.next();
                if (InkConfig.DEBUG_FLAG) {
                    extraData.path.addCircle(mPoint.x, mPoint.y, this.controller.getEraserSize() / 2.0f, Path.Direction.CW);
                } else {
                    extraData.path.lineTo(mPoint.x, mPoint.y);
                }
            }
            this.controller.drawDebugPath(extraData.path);
        }
    }

    /**
     * intentFlag 2 runs the drag handler, which handles the lock itself. intentFlag 1 runs a tap
     * erase only when not locked. Any other flag does nothing. The event is always reported as
     * consumed.
     */
    boolean onTouchEvent(MotionEvent motionEvent, int intentFlag, boolean isLocked) {
        if (intentFlag == 2) {
            handleTouch(motionEvent, isLocked);
        } else if (intentFlag == 1 && !isLocked) {
            eraseAtPoint(motionEvent.getX(), motionEvent.getY());
        }
        return true;
    }

    /**
     * Maps the combined state bits to labels for the log: 1 is all outside, 16 is all inside, and
     * 17 is mixed.
     */
    private String eraseStateName(int state) {
        switch (state) {
            case 1:
                return "FLAG_ERASER_STATE_CONTAIN_NO";
            case 16:
                return "FLAG_ERASER_STATE_CONTAIN_All";
            case 17:
                return "FLAG_ERASER_STATE_CONTAIN_PARTIAL";
            default:
                return "FLAG_ERASER_STATE_UNKNOWN";
        }
    }
}
