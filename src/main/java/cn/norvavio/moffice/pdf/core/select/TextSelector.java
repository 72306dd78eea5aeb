/*
 * Turns page coordinates into character positions and back again for text selection on one
 * PDFDocument. Hit tests and rectangles yield TextPosition pairs, which getRects turns into
 * character rectangles and getText turns into a string. Pages come from the PageService singleton,
 * so a method returns null, an empty string or nothing when that cache cannot supply the page.
 * draw renders the page and then paints caller-supplied rectangles over it. Public methods are
 * synchronized on the selector, so calls from several threads run one at a time.
 */
package cn.norvavio.moffice.pdf.core.select;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PageRenderTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面文字的命中、选择与绘制
 */
public class TextSelector extends SelectorBase {

    private PDFDocument document;

    public TextSelector(PDFDocument document) {
        this.document = document;
    }

    /**
     * Maps rectf through the page matrix into the text page's space, then asks for the characters
     * inside it. idx comes back as start and length, so start 5 with length 3 gives positions 5 to
     * 7 inclusive. Returns null when the page is not cached, nothing is found, or the start is -1.
     */
    private TextPosition[] getRangeForRect(final int pagenum, final RectF rectf,
                                           boolean pagebyPage) {
        PageService pageService = PageService.getInstance();
        PDFPage page = pageService.getPage(pagenum);
        if (page == null) {
            return null;
        }
        Matrix matrix = page.getMatrix();
        RectF hitRectf = new RectF();
        matrix.mapRect(hitRectf, rectf);
        // idx[0] 为起始索引，idx[1] 为长度
        int[] idx = new int[2];
        if (page.getTextPage().getCharRangeInRect(hitRectf.left, hitRectf.top, hitRectf.right, hitRectf.bottom, idx, pagebyPage) > 0) {
            if (-1 == idx[0]) {
                return null;
            }
            TextPosition start = new TextPosition(pagenum, idx[0]);
            TextPosition end = new TextPosition(pagenum, idx[0] + idx[1] - 1);
            return new TextPosition[]{start, end
            };
        } else {
            return null;
        }
    }

    public synchronized void clear() {

    }

    /**
     * 命中测试
     *
     * @param pageNum    命中的页码
     * @param x          命中的x坐标
     * @param y          命中的y坐标
     * @param multiplied 命中的点是否进行屏幕缩放
     * @param isRange    是否命中一段文字
     * @return 如果返回为null，则表示未命中任何文字。isRange 为 true 时返回范围的起始结束，否则返回命中的单个位置
     */
    public synchronized TextPosition[] hitTest(int pageNum, float x, float y, boolean multiplied, boolean isRange) {
        PageService pageService = PageService.getInstance();
        PDFPage page = pageService.getPage(pageNum);
        if (page == null) {
            return null;
        }
        // Hit testing is refused when the document has no page editor.
        if (document.getPageEditor() == null) {
            return null;
        }
        int[] idxLengths = null;
        if (isRange) {
            idxLengths = page.getTextPage().hitTestRange(x, y, multiplied);
            if (idxLengths == null)
                return null;
            // The range's second value is reduced by one before it is used as the end position.
            idxLengths[1] -= 1;
        } else {
            // A single hit yields a one-element array; a negative index means no character was
            // hit.
            idxLengths = new int[]{
                    page.getTextPage().hitTestChar(x, y, multiplied)
            };
            if (idxLengths[0] < 0)
                return null;
        }

        TextPosition[] idxs = new TextPosition[idxLengths.length];
        for (int i = 0; i < idxLengths.length; i++) {
            int idx = idxLengths[i];
            // Any -1 in the result cancels the whole hit.
            if (-1 == idx) {
                return null;
            }
            idxs[i] = new TextPosition(pageNum, idx);
        }
        return idxs;
    }

    /**
     * Merges the ranges found in each rectangle into one span, from the smallest start to the
     * largest end. Rectangles giving 3..7 and 10..12 produce 3..12, which includes the characters
     * in between. Returns null when the list is empty or when no rectangle hits text.
     */
    public synchronized TextPosition[] getRangeForRects(int pagenum, @NonNull List<RectF> rectfs) {
        if (rectfs == null || rectfs.isEmpty()) {
            return null;
        }
        TextPosition start = null;
        TextPosition end = null;
        for (RectF rectf : rectfs) {
            TextPosition[] range = getRangeForRect(pagenum, rectf, false);
            if (range != null) {
                if (range[0] != null) {
                    if (start == null || start.getIndex() > range[0].getIndex()) {
                        start = range[0];
                    }
                }
                if (range[1] != null) {
                    if (end == null || end.getIndex() < range[1].getIndex()) {
                        end = range[1];
                    }
                }
            }
        }
        if (start == null || end == null) {
            return null;
        }
        TextPosition[] ranges = {start, end};
        return ranges;
    }

    /**
     * Works only within one page: positions on different pages give null. Each character rectangle
     * is passed through the inherited adjustRect, and the list through sortRects, before it is
     * returned.
     */
    public synchronized List<RectF> getRects(final TextPosition start, final TextPosition end) {
        if (start.getPageNum() != end.getPageNum()) {
            return null;
        }
        PageService pageService = PageService.getInstance();
        PDFPage page = pageService.getPage(start.getPageNum());
        if (page == null) {
            return null;
        }
        RectF[] rectfs = page.getTextPage().getCharRects(start.getIndex(), end.getIndex());
        ArrayList<RectF> allrects = new ArrayList<RectF>(rectfs.length);
        for (RectF rectf : rectfs) {
            this.adjustRect(rectf);
            allrects.add(rectf);
        }
        sortRects(allrects);
        return allrects;
    }

    /**
     * Reads the text between the two indices on the start position's page; the end position's page
     * number is not checked, and an uncached page gives an empty string.
     */
    public synchronized String getText(TextPosition start, TextPosition end) {
        PageService pageService = PageService.getInstance();
        PDFPage page = pageService.getPage(start.getPageNum());
        if (page == null) {
            return "";
        }
        return page.getTextPage().getText(start.getIndex(), end.getIndex());
    }

    /**
     * 绘制页面，并在上面画出选择区域
     *
     * @param pagenum  选择结果所在的页
     * @param canvas   要画的画板
     * @param zoom     页面的缩放比例
     * @param draw     point 按照mDocumentBounds的左上角当原点的偏移
     * @param pagemode 传给页面绘制任务的模式
     */
    public synchronized void draw(int pagenum, Canvas canvas, float zoom, PointF draw,
                                  boolean pagemode, List<RectF> allrects, Paint paint, Path path) {
        if (pagenum < 1 || pagenum > document.getPageCount()) {
            return;
        }
        PageService pageService = PageService.getInstance();
        PDFPage page = pageService.getPage(pagenum);
        if (page == null) {
            return;
        }
        // The offsets place the zoomed draw point at the canvas centre. With draw.x 100, zoom 2
        // and an 800-pixel-wide canvas, offsetX is 200 - 400 = -200, so the page's left edge lands
        // at x 200.
        float offsetX = draw.x * zoom - canvas.getWidth() * 0.5f;
        float offsetY = draw.y * zoom - canvas.getHeight() * 0.5f;
        RectF rt = new RectF(0 - offsetX, 0 - offsetY, page.getWidth() * zoom - offsetX,
                page.getHeight() * zoom - offsetY);
        // Rendering runs synchronously on this thread, so the page is painted before the selection
        // is drawn on top.
        PageRenderTask workTicket = new PageRenderTask(page, canvas, rt, pagemode);
        workTicket.run();
        // 开始画选择反馈
        canvas.save();
        // The canvas matrix is reset and rebuilt from the offset and the zoom, so allrects are
        // given in unscaled page units.
        canvas.setMatrix(null);
        canvas.translate(0 - offsetX, 0 - offsetY);
        canvas.scale(zoom, zoom);
        for (RectF rectf : allrects) {
            // Each rectangle is filled directly and is also added to the caller's path, which is
            // drawn once after the loop. The path is not reset here, so anything it already held
            // is drawn too.
            path.addRect(rectf, Path.Direction.CW);
            canvas.drawRect(rectf, paint);
        }
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
