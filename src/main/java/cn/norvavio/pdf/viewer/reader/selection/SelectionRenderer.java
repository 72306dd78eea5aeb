/*
 * Holds a selection as a start and an end TextPosition, the rects the selector returns for it on
 * one page, and the paint that draws them. Subclasses supply range validity, rect computation,
 * selector handling, bounds and drawing. Each setter checks the new range with isValidRange and
 * stores it. Only when a position actually changed does it call updateRects and then notify the
 * immediate listeners before the deferred ones. reset and onHide clear the selection and release
 * the selector, while dispose also drops the listeners, notifier, paint and view.
 */
package cn.norvavio.pdf.viewer.reader.selection;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import cn.norvavio.base.graphics.ColorUtils;
import cn.norvavio.base.lifecycle.Disposable;
import cn.norvavio.moffice.pdf.core.select.TextPosition;
import cn.norvavio.moffice.pdf.core.select.TextSelector;
import cn.norvavio.pdf.share.util.DelayedRunnable;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.decor.PageDecor;
import cn.norvavio.pdf.viewer.reader.render.PageDecorator;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a selection between a start and an end position, the rects it covers
 * on one page, and draws them.
 */
public abstract class SelectionRenderer implements PageDecor, Disposable {

    protected PDFRenderView_Logic renderView;
    protected int pageNumber;

    protected TextPosition startSelection;
    protected TextPosition endSelection;

    protected List<RectF> rects = new ArrayList<RectF>();
    private final ArrayList<ChangeListener> mVImmediateListeners = new ArrayList<ChangeListener>();
    private final ArrayList<ChangeListener> mVDeferredListeners = new ArrayList<ChangeListener>();

    private DelayedRunnable notifier;
    private Paint paint;

    public SelectionRenderer(PDFRenderView_Logic renderView) {
        this.renderView = renderView;
    }


    /**
     * Two positions match when they are the same object, or when both are non-null with equal
     * sub-page, page and index; one null and one non-null never match.
     */
    public static boolean isSameSelection(TextPosition start, TextPosition end) {
        if (start == end) {
            return true;
        }
        if( start == null || end == null){
            return false;
        }
        return start.getSubPageNum() == end.getSubPageNum()
                && start.getPageNum() == end.getPageNum()
                && start.getIndex() == end.getIndex();
    }

    /**
     * Works like isSameSelection but ignores the page number: positions with sub-page 1 and index
     * 4 on pages 2 and 3 count as the same bounds.
     */
    public static boolean isSameBounds(TextPosition start, TextPosition end) {
        if (start == end) {
            return true;
        }
        if( start == null || end == null){
            return false;
        }
        return start.getSubPageNum() == end.getSubPageNum()
                && start.getIndex() == end.getIndex();
    }

    abstract public boolean isValidRange(TextPosition start, TextPosition end);

    private void notifyListeners() {
        // The notifier is created on the first notification and kept until dispose cancels it.
        if (notifier == null) {
            // deferred listeners are called through the notifier
            notifier = new DelayedRunnable(new Runnable() {
                @Override
                public void run() {
                    int N = mVDeferredListeners.size();
                    for (int i = 0; i < N; ++i)
                        mVDeferredListeners.get(i).onChanged();
                }
            }, 0, true);
        }

        // Immediate listeners are called while holding a lock on their list, before the deferred
        // ones run.
        synchronized (mVImmediateListeners) {
            int N = mVImmediateListeners.size();
            for (int i = 0; i < N; ++i)
                mVImmediateListeners.get(i).onChanged();
        }
        notifier.run();
    }

    private void releaseControllerViews() {
        renderView.getControllerViews();
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public List<RectF> getRects() {
        return rects;
    }

    /**
     * Returns the first stored rect: with rects [a, b, c] this gives a, and getRangeEndPosition
     * gives c.
     */
    public RectF getRangeStartPosition() {
        if (hasRange()) {
            return rects.get(0);
        }
        return null;
    }

    public RectF getRangeEndPosition() {
        if (hasRange()) {
            return rects.get(rects.size() - 1);
        }
        return null;
    }

    public TextPosition getEndSelection() {
        return endSelection;
    }

    public TextPosition getStartSelection() {
        return startSelection;
    }

    /**
     * A pageNumber of 0 counts as no range even when rects are stored, and reset sets it to 0.
     */
    public boolean hasRange() {
        return pageNumber != 0 && rects.size() > 0;
    }

    public void setEndSelection(TextPosition end) {
        // The check runs against the current start. The subclasses here require both positions to
        // be non-null, so this does nothing until a start exists. setStartSelection likewise needs
        // an end, so the first range must come through setSelectionRange.
        if (!isValidRange(startSelection, end)) {
            return;
        }
        // The comparison runs before the assignment, since afterwards the two would always match.
        boolean needUpdate = !isSameSelection(this.endSelection, end);
        this.endSelection = end;
        if(needUpdate){
            updateRects();
            notifyListeners();
        }
    }

    protected abstract void updateRects();


    public void setSelectionRange(TextPosition start, TextPosition end) {
        if (!isValidRange(start, end)) {
            return;
        }
        // A change at either end is enough to recompute the rects and notify.
        boolean needUpdate = !isSameSelection(this.startSelection, start) || !isSameSelection(this.endSelection, end);
        this.startSelection = start;
        this.endSelection = end;
        if(needUpdate){
            updateRects();
            notifyListeners();
        }
    }

    public void setStartSelection(TextPosition start) {
        if (!isValidRange(start, endSelection)) {
            return;
        }
        boolean needUpdate = !isSameSelection(this.startSelection, start);
        this.startSelection = start;
        if(needUpdate){
            updateRects();
            notifyListeners();
        }
    }

    @Override
    public void onShow(final PageDecorator decor) {

    }


    /**
     * The base returns null; the image and text renderers override it with a lazily fetched
     * document selector.
     */
    public TextSelector getSelector(){
        return null;
    }

    @Override
    public void onHide(final PageDecorator decor) {
        // Clears the selection, then asks the view to redraw without it.
        reset();
        renderView.refresh();

    }

    abstract public void releaseSelector();

    /**
     * Unlike reset, this leaves pageNumber as it is and does not notify listeners. It also empties
     * both listener lists, cancels the notifier and drops the paint and the view.
     */
    @Override
    public void dispose() {
        releaseControllerViews();
        releaseSelector();
        startSelection = null;
        endSelection = null;
        rects.clear();
        mVImmediateListeners.clear();
        mVDeferredListeners.clear();
        this.renderView = null;

        if (notifier != null) {
            notifier.cancel();
            notifier = null;
        }
        paint = null;
    }

    public void reset() {
        releaseControllerViews();
        releaseSelector();
        // Zeroing pageNumber makes hasRange false, so range positions and the bounds built from
        // them read as null afterwards.
        pageNumber = 0;
        startSelection = null;
        endSelection = null;
        rects.clear();
        // Listeners are told about the reset even when no selection was set.
        notifyListeners();
    }

    protected void drawPath(Canvas canvas, Path path) {
        // A null canvas or path draws nothing.
        if (canvas != null && path != null) {
            canvas.drawPath(path, getPaint());
        }
    }

    @Override
    public String toString() {
        return " getRangeStartPosition = " + getRangeStartPosition() + " , getRangeEndPosition = " + getRangeEndPosition();
    }

    public Paint getPaint() {
        // Created once on first use and reused by every drawPath call.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(ColorUtils.withAlpha(0xffffd900, 0.5f));
        }
        return paint;
    }


    public interface ChangeListener {
        public void onChanged();
    }
    public static boolean areBothNonNull(TextPosition start, TextPosition end) {
        return start != null && end != null;
    }

    public abstract RectF computeStartBounds();

    public abstract RectF computeEndBounds();

}
