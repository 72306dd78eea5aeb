/*
 * Maps screen points to text positions and drives the selection and magnifier for one
 * InsertController. hitTestSelection and findSelectionAt convert a view point to page coordinates
 * according to the read mode and query the selection's TextSelector. startInsertion sets the first
 * range and the controller's locked flag. updateInsertion, called on each drag tick, recomputes
 * the range from the stored start point to the finger and moves the magnifier. The render view is
 * fetched from the AnnotationController singleton on every call, and the magnifier is created on
 * first use.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.annot.TextMarkupAnnotation;
import cn.norvavio.moffice.pdf.core.select.TextPosition;
import cn.norvavio.moffice.pdf.core.select.TextSelector;
import cn.norvavio.pdf.viewer.annotation.AnnotationController;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.blank.BlankItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;
import cn.norvavio.pdf.viewer.reader.selection.SelectionRenderer;
import cn.norvavio.pdf.viewer.reader.selection.ShapeSelectionRenderer;

import java.util.List;

public class SelectionHelper {
    private static final boolean DEBUG = BaseConfig.DEBUG;
    /**
     * Holds the controller's down-point object once setStartPoint has been called, and serves as
     * the anchor for updateInsertion.
     */
    private Point startPoint = new Point(0, 0);
    private boolean active = false;
    private InsertionMagnifier magnifier = null;
    private final InsertController insertController;

    public SelectionHelper(InsertController insertController) {
        this.insertController = insertController;
    }

    /**
     * An array is invalid if it is null, or if any entry is null or has page -1. An empty array
     * passes here, while startInsertion also demands at least two entries.
     */
    public boolean isValidSelection(TextPosition[] charPositions) {
        if (charPositions == null)
            return false;

        for (TextPosition cp : charPositions) {
            if (cp == null || cp.getPageNum() == -1) {
                return false;
            }
        }
        return true;
    }

    public boolean cancelInsertion() {
        // The magnifier is hidden in every case; true means a range existed and was reset.
        SelectionRenderer selection = getRenderView().getSelection();
        hideMagnifier();

        if (selection.hasRange()) {
            selection.reset();
            return true;
        }

        return false;
    }
    /**
     * 根据坐标获取命中的文字位置
     */
    public TextPosition[] hitTestSelection(float x, float y, boolean start) {
        // Any Throwable raised while mapping or hit-testing is swallowed, and the method returns
        // null.
        try {
            PDFRenderView_Logic renderView = getRenderView();
            if (ReadModeStateMgr.getInstance().isNormalMode()) {
                ContinuousPageItem item = renderView.getReadMgrExpand().getContinuousCache().getPageAt(x, y);
                if (item == null) {
                    return null;
                }
                float[] point = renderView.getReadMgrExpand().getContinuousCache().mapToPage(item, x, y);

                return renderView.getSelection().getSelector()
                        .hitTest(item.pageNum, point[0], point[1], start, true);
            } else if (ReadModeStateMgr.getInstance().isReflowMode()) {
                BlankItem item = renderView.getReadMgrExpand().getBlankProvider().findItemAt(x, y);
                if (item == null) {
                    return null;
                }
                PointF point = renderView.getReadMgrExpand().toBlankPoint(item, x, y);
                ((ShapeSelectionRenderer) renderView.getSelection()).getShapeSelector();
                float pointX = point.x;
                item.getWidth();
                item.getHeight();
                throw null;
            } else if (ReadModeStateMgr.getInstance().isFreeMode()){
                AnnotationPageList list = (AnnotationPageList) renderView
                        .getBaseLogic();
                AnnotationPageItem item = list.getCurrentPage();
                if (item == null) {
                    return null;
                }
                float[] point = list.toPagePoint(item, x, y);
                return renderView.getSelection().getSelector()
                .hitTest(item.pageNum, point[0], point[1], start, true);

            }

        } catch (Throwable e) {
        }
        return null;
    }

    /**
     *   放大镜逻辑
     */
    public InsertionMagnifier getMagnifier() {
        if (this.magnifier == null) {
            PDFRenderView_Logic renderView = getRenderView();
            this.magnifier = new InsertionMagnifier(renderView);
        }
        return this.magnifier;
    }

    private PDFRenderView getRenderView() {
        return AnnotationController.getInstance().getRenderView();
    }

    /** The insert controller whose drags this helper turns into the selection. */
    private InsertController getInsertController() {
        return insertController;
    }

    public void hideMagnifier() {
        if (this.magnifier != null && this.magnifier.isShowing()) {
            this.magnifier.dismiss();
        }
    }

    private void updateMagnifierPosition(int x, int y) {
        if (getMagnifier() != null) {
            magnifier.show(x, y, true);
        }
    }

    public TextPosition[] getMarkupSelection(PDFAnnotation annotation, int pageIndex) {
        TextMarkupAnnotation textMarkupAnnotation;
        // The cast below relies on this assertion; the result covers the annotation's rects on
        // pageIndex, or is null without a selector.
        LogUtil.assertTrue(annotation instanceof TextMarkupAnnotation);
        textMarkupAnnotation = (TextMarkupAnnotation) annotation;

        List<RectF> rectFList = textMarkupAnnotation.getRects();

        // 获取pdf核心模块的文字选择管理器
        TextSelector pageSelector = getRenderView().getSelection().getSelector();
        if (pageSelector == null) {
            Logger.warn("TextMarkupSelectionController", "hit: error , pageSelector is null");
            return null;
        }

        return pageSelector.getRangeForRects(pageIndex, rectFList);
    }

    public void setStartPoint(Point point) {
        // The reference is stored, not a copy, so later changes by the caller show through.
        this.startPoint = point;
    }

    public void startInsertion(TextPosition[] charPositions, boolean editMode) {
        // A valid range needs both a start and an end. An array of one is rejected with a warning,
        // leaving the selection and lock unchanged.
        if (!isValidSelection(charPositions) || charPositions.length < 2) {
            Logger.warn("TextMarkupSelectionController", "startInsert: failed , because of invalid CharPosition");
            return;
        }

        TextPosition cp0 = charPositions[0];
        TextPosition cp1 = charPositions[1];

        // The first two positions become the range; the locked flag then follows editMode.
        getRenderView().getSelection().setSelectionRange(cp0, cp1);
        getInsertController().setLocked(editMode);
    }
    
    /**
     * 放大镜移动，选区扩散变化
     * @param curX 当前点击位置x坐标
     * @param curY 当前点击位置y坐标
     * @param start 是否同时移动放大镜
     */
    public void updateInsertion(float curX, float curY, boolean start) {
        PDFRenderView_Logic renderView = getRenderView();
        SelectionRenderer selection = renderView.getSelection();
        if (selection == null) {
            return;
        }
        TextPosition cp0 = null;
        TextPosition cp1 = null;
        TextPosition oldStart = null;
        TextPosition oldEnd = null;
        Point startPoint = this.startPoint;
        // Both ends are looked up anew on each call: the anchor from the stored start point and
        // the other end from the finger.
        cp0 = findSelectionAt(startPoint.x, startPoint.y, true);
        cp1 = findSelectionAt(curX, curY, true);
        oldStart = selection.getStartSelection();
        oldEnd = selection.getEndSelection();
        // If any of the four positions is missing, the selection is left unchanged but the
        // magnifier still moves.
        if (cp0 != null && cp1 != null && oldStart != null && oldEnd != null) {
            // 当前点在初始点之后则移动选区终点，否则移动起点
            if (!getInsertController().isLocked()) {
                // A new selection runs from the character under the drag's start to the finger.
                selection.setSelectionRange(cp0, cp1);
            } else if (cp1.getPageNum() > cp0.getPageNum()) {
                // For a locked selection, a finger on a later page than the anchor replaces the
                // end.
                selection.setEndSelection(cp1);
            } else {
                // On the same or an earlier page the finger replaces the start, so within one page
                // a locked drag moves the start, which grabNearerEnd made the grabbed end.
                selection.setStartSelection(cp1);
            }
        }

        if (start) {
            // The magnifier follows the truncated finger position and is always shown as the start
            // point.
            updateMagnifierPosition((int)curX, (int)curY);
        }
    }

    /**
     * Mapping works as in hitTestSelection, but only the first position is returned, false is
     * passed as the last hitTest argument, and exceptions are not caught here.
     */
    private TextPosition findSelectionAt(float vx, float vy, boolean bClosest) {
        PDFRenderView_Logic renderView = getRenderView();
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            ContinuousPageItem item = renderView.getReadMgrExpand().getContinuousCache().getPageAt(vx, vy);
            if (item == null) {
                return null;
            }
            float[] point = renderView.getReadMgrExpand().getContinuousCache().mapToPage(item, vx, vy);
            TextPosition[] charPos = renderView.getSelection().getSelector()
                    .hitTest(item.pageNum, point[0], point[1], bClosest, false);
            if (charPos == null) {
                return null;
            }
            return charPos[0];
        } else if (ReadModeStateMgr.getInstance().isReflowMode()) {

            BlankItem item = renderView.getReadMgrExpand().getBlankProvider().findItemAt(vx, vy);
            if (item == null) {
                return null;
            }
            float[] point = renderView.getReadMgrExpand().getBlankProvider().toItemPoint(item, vx, vy);
            ((ShapeSelectionRenderer) renderView.getSelection()).getShapeSelector();
            float pointX = point[0];
            float pointY = point[1];
            item.getWidth();
            item.getHeight();
            throw null;
        } else if (ReadModeStateMgr.getInstance().isFreeMode()){
            AnnotationPageList list = (AnnotationPageList) renderView
                    .getBaseLogic();
            AnnotationPageItem item = list.getCurrentPage();
            if (item == null) {
                return null;
            }
            float[] point = list.toPagePoint(item, vx, vy);
            TextPosition[] charPos = renderView.getSelection().getSelector()
                    .hitTest(item.pageNum, point[0], point[1], bClosest, false);
            if (charPos == null) {
                return null;
            }
            return charPos[0];
        }
        return null;
    }
}
