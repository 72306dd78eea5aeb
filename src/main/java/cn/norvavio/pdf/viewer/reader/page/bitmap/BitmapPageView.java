/*
 * Draws the continuous page layout as a decorator, and listens for PDF runtime draw progress and
 * page list changes. Each drawContent pass first works out a clip. In read state two this fills
 * black and switches the clip to the layout's content bounds. Inside the clip it draws the
 * background, pages, per-page indicators and overlay, then a mode background rect for modes other
 * than 1 and 16. The runtime's addPoint and addRect callbacks each request a new render, and
 * dispose cancels any pending load task.
 */
package cn.norvavio.pdf.viewer.reader.page.bitmap;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.color.ReadBackground;
import cn.norvavio.moffice.pdf.core.std.PDFRuntime;
import cn.norvavio.moffice.pdf.core.unit.UnitConverter;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.ReaderColors;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;
import cn.norvavio.pdf.viewer.reader.layout.continuous.PageListListener;
import cn.norvavio.pdf.viewer.reader.render.PageDecorator;
import cn.norvavio.pdf.viewer.util.FloatCompare;

import java.util.concurrent.Future;

public class BitmapPageView extends PageDecorator implements PDFRuntime.DrawListener, PageListListener {

    private static final String LOG_TAG = null;
    /**
     * The padding is 15 units converted to pixels once, when the class loads. HALF_PADDING is half
     * of that: if the conversion gives 30 px, it is 15 px.
     */
    public static final float PADDING = UnitConverter.toPixels(15);
    public static final float HALF_PADDING = PADDING * 0.5f;

    private ContinuousPageLayout pageList;
    private Paint paint;
    private RectF bounds;
    private BitmapLoader loader;
    private Future loadTask;

    @Override
    public void drawContent(Canvas canvas, Rect principal) {
        // A missing loader is only logged. Drawing still goes on with whatever the layout holds.
        if (loader == null) {
            Logger.log(LOG_TAG, "BitmapLoader has been diposed");
        }
        // The clip is worked out before the save below. In read state two, prepareClipBounds does
        // its own save, clip and restore to paint black.
        RectF clipBounds = prepareClipBounds(canvas);
        canvas.save();
        canvas.clipRect(clipBounds);
        drawBackground(canvas, clipBounds);
        drawPages(canvas, clipBounds);
        drawBitmaps(canvas, clipBounds);
        drawOverlay(canvas);
        // As with the annotation view, modes 1 and 16 get no mode-coloured rect over the content.
        int readMode = this.displayMode;
        if (readMode != 1 && readMode != 16) {
            paint.setColor(ReadBackground.getBGFromMode(readMode).getBackColor());
            canvas.drawRect(clipBounds, paint);
        }
        canvas.restore();
    }

    @Override
    public void onPageAdded(ContinuousPageItem page) {
    }

    @Override
    public void onPageRemoved(ContinuousPageItem page) {
    }

    @Override
    public void setDisplayMode(int readMode) {
        // Setting the same mode again does nothing.
        if (this.displayMode != readMode) {
            super.setDisplayMode(readMode);
            throw null;
        }
    }

    public void onScaleChanged(int scale) {
        if (loader != null) {
            throw null;
        }
    }

    private RectF prepareClipBounds(Canvas canvas) {
        RectF clipBounds = FloatCompare.intersection(visibleRect, bounds);
        // In read state two, the visible-and-bounds overlap only limits the black fill. The clip
        // handed back is replaced by the layout's content bounds.
        if (ReadModeStateMgr.getInstance().isReadStateTwo()) {
            canvas.save();
            canvas.clipRect(clipBounds);
            clipBounds = pageList.getContentBounds();
            FloatCompare.clip(canvas, clipBounds);
            // Black fills the area left by FloatCompare.clip. The restore then drops both clips,
            // so the caller sets its own.
            canvas.drawColor(Color.BLACK);
            canvas.restore();
        }
        return clipBounds;
    }

    private void drawPages(Canvas canvas, RectF clipBounds) {
        throw null;
    }

    private void drawOverlay(Canvas canvas) {

    }

    public void release() {
        if (loader != null) {
            throw null;
        }
    }

    public void loadPage(int pageNo, RectF visibleRect) {
        // Delegates to the async loader with refresh set to true.
        loadPageAsync(pageNo, visibleRect, true);
    }

    public void loadPageAsync(final int pageNo, final RectF visibleRect, final boolean refresh) {
        if (loader != null) {
            throw null;
        }
    }

    private void drawBitmaps(Canvas canvas, RectF clipBounds) {
        for (ContinuousPageItem page : pageList.getPages()) {
            RectF dstRect = page.rect;
            // Only pages that overlap the clip vertically get an indicator. A page ending exactly
            // at the clip top, or starting exactly at the clip bottom, is skipped.
            if (!(dstRect.bottom <= clipBounds.top) && !(dstRect.top >= clipBounds.bottom)) {
                int left = (int) (dstRect.left);
                // The indicator is anchored at the page's left and bottom edges, with both floats
                // truncated toward zero: left 12.7 and bottom 480.9 give (12, 480).
                int top = (int) (dstRect.bottom);
                // pageNum counts from one, while the indicator takes a zero-based index, so page 1
                // gives 0.
                int pageNo = page.pageNum - 1;
                drawIndicator(canvas, left, top, pageNo);
            }
        }
    }

    private void drawBackground(Canvas canvas, RectF clipBounds) {
        boolean needsClipping = FloatCompare.hasBackground(canvas);
        canvas.save();
        // The mode's background colour is filled only when FloatCompare.hasBackground returns
        // false.
        if (!needsClipping) {
            canvas.drawColor(ReaderColors.getBackgroundColor(displayMode));
        }
        throw null;
    }

    @Override
    public void addPoint(float x, float y) {
        renderView.requestRender();
    }

    @Override
    public void addRect(float x0, float y0, float x1, float y1) {
        // A rect reported by the runtime schedules a redraw, just as a point does.
        renderView.requestRender();
    }

    @Override
    public void finish() {
        if (loader != null) {
            throw null;
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The pending load is cancelled with interruption allowed. The reference is then cleared,
        // so a later dispose does not cancel it again.
        if (this.loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        throw null;
    }

}
