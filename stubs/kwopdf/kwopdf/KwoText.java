/*
 * Stand-in for the native PDF engine library "kwopdf" (not available): a page's text, handed on
 * to Apache PDFBox's text stripper. Characters are indexed in reading order, with a space between
 * words and a line break between lines; their boxes are in display coordinates at scale 1 (origin
 * at the page's top left as shown, y down, in points).
 */
package kwopdf;

import android.graphics.RectF;

import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class KwoText {

    /** The characters of one page and their boxes. */
    static final class Chars {
        final StringBuilder text = new StringBuilder();
        final List<RectF> boxes = new ArrayList<>();

        void add(String s, RectF box) {
            for (int i = 0; i < s.length(); i++) {
                text.append(s.charAt(i));
                boxes.add(box);
            }
        }
    }

    /** A search over one page. */
    static final class Search {
        final KwoPage.Page page;

        Search(KwoPage.Page page) {
            this.page = page;
        }
    }

    private KwoText() {
    }

    static void forget(KwoPage.Page page) {
        synchronized (page.doc) {
            page.doc.text.remove(page.index);
        }
    }

    /** The page's characters, read once a document page and kept with the document. */
    static Chars chars(KwoPage.Page page) {
        synchronized (page.doc) {
            Chars chars = page.doc.text.get(page.index);
            if (chars == null) {
                chars = read(page);
                page.doc.text.put(page.index, chars);
            }
            return chars;
        }
    }

    private static Chars read(KwoPage.Page page) {
        Chars result = new Chars();
        synchronized (page.doc) {
            try {
                PDFTextStripper stripper = new PDFTextStripper() {
                    @Override
                    protected void writeString(String text, List<TextPosition> positions) {
                        for (TextPosition p : positions) {
                            float height = Math.max(p.getHeightDir(), p.getFontSizeInPt() * 0.7f);
                            result.add(p.getUnicode(), new RectF(p.getXDirAdj(), p.getYDirAdj() - height,
                                    p.getXDirAdj() + p.getWidthDirAdj(), p.getYDirAdj() + p.getFontSizeInPt() * 0.2f));
                        }
                    }

                    @Override
                    protected void writeWordSeparator() {
                        result.add(" ", new RectF());
                    }

                    @Override
                    protected void writeLineSeparator() {
                        result.add("\n", new RectF());
                    }
                };
                stripper.setSortByPosition(true);
                stripper.setStartPage(page.index + 1);
                stripper.setEndPage(page.index + 1);
                stripper.getText(page.doc.pdf);
            } catch (IOException e) {
                // a page whose text can't be read has none
            }
        }
        int end = result.text.length();
        while (end > 0 && Character.isWhitespace(result.text.charAt(end - 1))) {
            end--;
        }
        result.text.setLength(end);
        while (result.boxes.size() > end) {
            result.boxes.remove(result.boxes.size() - 1);
        }
        return result;
    }

    public static int charCount(long pageHandle) {
        return chars(KwoPage.page(pageHandle)).text.length();
    }

    /** Characters start..end, both included. */
    public static String getText(long pageHandle, int start, int end) {
        Chars chars = chars(KwoPage.page(pageHandle));
        int from = Math.max(0, Math.min(start, end));
        int to = Math.min(chars.text.length(), Math.max(start, end) + 1);
        return from >= to ? "" : chars.text.substring(from, to);
    }

    /** One box a line for characters start..end (both included), in display coordinates. */
    public static RectF[] getCharRects(long pageHandle, int start, int end) {
        Chars chars = chars(KwoPage.page(pageHandle));
        List<RectF> rects = new ArrayList<>();
        RectF line = null;
        for (int i = Math.max(0, Math.min(start, end)); i <= Math.max(start, end) && i < chars.boxes.size(); i++) {
            RectF box = chars.boxes.get(i);
            if (box.isEmpty()) {
                continue;
            }
            if (line != null && Math.abs(line.centerY() - box.centerY()) < line.height() / 2) {
                line.union(box);
            } else {
                line = new RectF(box);
                rects.add(line);
            }
        }
        return rects.toArray(new RectF[0]);
    }

    /** The character whose box holds (x, y), or the nearest one within tolerance; -1 if none. */
    public static int getCharIndexAt(long pageHandle, float x, float y, float tolerance) {
        Chars chars = chars(KwoPage.page(pageHandle));
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < chars.boxes.size(); i++) {
            RectF box = chars.boxes.get(i);
            if (box.isEmpty()) {
                continue;
            }
            if (box.contains(x, y)) {
                return i;
            }
            double dx = Math.max(Math.max(box.left - x, x - box.right), 0);
            double dy = Math.max(Math.max(box.top - y, y - box.bottom), 0);
            double distance = Math.hypot(dx, dy);
            if (distance <= tolerance && distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }

    /** The word (letters and digits) around character index: {start, length}, or null. */
    public static int[] getWordAt(long pageHandle, int index) {
        Chars chars = chars(KwoPage.page(pageHandle));
        if (index < 0 || index >= chars.text.length()) {
            return null;
        }
        int start = index;
        int end = index + 1;
        if (Character.isLetterOrDigit(chars.text.charAt(index))) {
            while (start > 0 && Character.isLetterOrDigit(chars.text.charAt(start - 1))) {
                start--;
            }
            while (end < chars.text.length() && Character.isLetterOrDigit(chars.text.charAt(end))) {
                end++;
            }
        }
        return new int[]{start, end - start};
    }

    /**
     * The characters whose box centre lies in (l, t, r, b) (display coordinates): out gets {first,
     * count} from the first to the last such character. Returns the count, 0 when none.
     */
    public static int getCharRangeInRect(long pageHandle, float l, float t, float r, float b, int[] out) {
        Chars chars = chars(KwoPage.page(pageHandle));
        RectF area = new RectF(Math.min(l, r), Math.min(t, b), Math.max(l, r), Math.max(t, b));
        int first = -1;
        int last = -1;
        for (int i = 0; i < chars.boxes.size(); i++) {
            RectF box = chars.boxes.get(i);
            if (!box.isEmpty() && area.contains(box.centerX(), box.centerY())) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        out[0] = first;
        out[1] = first < 0 ? 0 : last - first + 1;
        return out[1];
    }

    public static void closeSearch(long searchHandle) {
        Handles.remove(searchHandle);
    }
}
