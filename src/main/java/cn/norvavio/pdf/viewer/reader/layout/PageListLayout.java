package cn.norvavio.pdf.viewer.reader.layout;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.page.PageItem;
import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout of the document's pages, one item a page, and the mapping between a page's units and
 * the render view's pixels (a page's scale and its place on screen).
 */
public abstract class PageListLayout<T extends PageItem> extends BaseReaderLogic {

    protected final List<T> pages = new ArrayList<>();

    /** An item for the page (one-based) of this size in page units. */
    protected abstract T createItem(int pageNum, float width, float height);

    /** The page that the layout shows as current; null with no pages. */
    public abstract T getCurrentItem();

    /** Replaces the pages: one size (page units) for each page, in order. */
    public void setPages(List<float[]> sizes) {
        pages.clear();
        for (int i = 0; i < sizes.size(); i++) {
            pages.add(createItem(i + 1, sizes.get(i)[0], sizes.get(i)[1]));
        }
    }

    public List<T> getPages() {
        return pages;
    }

    public List<T> getPageItems() {
        return pages;
    }

    public T getItem(int pageNum) {
        return pageNum >= 1 && pageNum <= pages.size() ? pages.get(pageNum - 1) : null;
    }

    public T getPage(int pageNum) {
        return getItem(pageNum);
    }

    public T getPageItem(int pageNum) {
        return getItem(pageNum);
    }

    /** The page under (x, y) in view pixels, or null. */
    public T getItemAt(float x, float y) {
        for (T page : pages) {
            if (page.displayRect.contains(x, y)) {
                return page;
            }
        }
        return null;
    }

    public T getPageAt(float x, float y) {
        return getItemAt(x, y);
    }

    /** The link, annotation or signature under (x, y) in view pixels, or null. */
    public PDFPage.PageHitResult hitTest(float x, float y) {
        T item = getItemAt(x, y);
        if (item == null) {
            return null;
        }
        float[] point = toPagePoint(item, x, y);
        return PageService.getInstance().hitTestPoint(item.pageNum, point[0], point[1], 0);
    }

    /** (x, y) in view pixels as a point of the page, in page units from its top left. */
    public float[] toPagePoint(T page, float x, float y) {
        return new float[]{(x - page.displayRect.left) / page.scale, (y - page.displayRect.top) / page.scale};
    }

    public float[] mapToPage(T page, float x, float y) {
        return toPagePoint(page, x, y);
    }

    /** A view point as a point of page pageNum, in page units. */
    public PointF convertPoint(int pageNum, PointF viewPoint) {
        T page = getItem(pageNum);
        if (page == null) {
            return null;
        }
        float[] point = toPagePoint(page, viewPoint.x, viewPoint.y);
        return new PointF(point[0], point[1]);
    }

    /** The map from page units of pageNum to view pixels. */
    public Matrix getPageMatrix(int pageNum) {
        T page = getItem(pageNum);
        Matrix matrix = new Matrix();
        if (page != null) {
            matrix.setScale(page.scale, page.scale);
            matrix.postTranslate(page.displayRect.left, page.displayRect.top);
        }
        return matrix;
    }

    /** A rect of page pageNum (page units) in view pixels. */
    public RectF mapPageRectToView(int pageNum, RectF pageRect) {
        RectF rect = new RectF(pageRect);
        getPageMatrix(pageNum).mapRect(rect);
        return rect;
    }

    public RectF screenMappingRect(int pageNum, RectF pageRect) {
        return mapPageRectToView(pageNum, pageRect);
    }

    public RectF pageScreenRect(T page, RectF pageRect) {
        return mapPageRectToView(page.pageNum, pageRect);
    }

    /** A rect in view pixels as a rect of page pageNum, in page units. */
    public RectF pageMappingRect(int pageNum, RectF viewRect) {
        Matrix toPage = new Matrix();
        getPageMatrix(pageNum).invert(toPage);
        RectF rect = new RectF(viewRect);
        toPage.mapRect(rect);
        return rect;
    }

    /** Scale that maps page units to pixels, as a matrix's values (scale x at 0, y at 4). */
    public float[] getMatrixValues() {
        T page = getCurrentItem();
        float scale = page == null ? 1 : page.scale;
        return new float[]{scale, 0, 0, 0, scale, 0, 0, 0, 1};
    }
}
