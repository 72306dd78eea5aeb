package cn.norvavio.moffice.pdf.core.select;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.std.PDFPage;

/**
 * The text of one page: characters indexed in reading order, with their boxes in the page's view
 * units at zoom 1 (origin at the top left). Points and rects given in page units are mapped to
 * view units first.
 */
public class PDFTextPage {

    /** How far from a character a finger may land and still hit it, in view units. */
    private static final float TOUCH_TOLERANCE = 8f;

    private final PDFPage page;

    public PDFTextPage(PDFPage page) {
        this.page = page;
    }

    /**
     * The characters inside the rect (page units): idx gets {first index, count}. Returns the
     * count, 0 when none.
     */
    public int getCharRangeInRect(float left, float top, float right, float bottom, int[] idx, boolean pageByPage) {
        RectF rect = new RectF(left, top, right, bottom);
        page.getPageMatrix().mapRect(rect);
        return kwopdf.KwoText.getCharRangeInRect(page.getHandle(), rect.left, rect.top, rect.right, rect.bottom, idx);
    }

    /** The character at (x, y) in view units, or the nearest within reach when touched; -1 if none. */
    public int hitTestChar(float x, float y, boolean touched) {
        return kwopdf.KwoText.getCharIndexAt(page.getHandle(), x, y, touched ? TOUCH_TOLERANCE : 0);
    }

    /** The word at (x, y): {first index, index past its end}, or null. */
    public int[] hitTestRange(float x, float y, boolean touched) {
        int index = hitTestChar(x, y, touched);
        int[] word = index < 0 ? null : kwopdf.KwoText.getWordAt(page.getHandle(), index);
        return word == null ? null : new int[]{word[0], word[0] + word[1]};
    }

    /** One rect a line for characters start..end (both included), in view units. */
    public RectF[] getCharRects(int start, int end) {
        return kwopdf.KwoText.getCharRects(page.getHandle(), start, end);
    }

    /** Characters start..end, both included. */
    public String getText(int start, int end) {
        return kwopdf.KwoText.getText(page.getHandle(), start, end);
    }
}
