package cn.norvavio.pdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.viewer.cache.ScrollMemoryCache;
import cn.norvavio.pdf.viewer.cache.model.PagePosition;
import cn.norvavio.pdf.viewer.cache.model.SaveData;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The reader in the single-page mode: a PDF last read a page at a time (its saved read position names
 * mode 2) opens with one page fitted into the view; a drag to the left turns to the next page, and
 * the reader keeps that page and mode for the next opening. The rules under it: a drag short of the
 * middle, or before the first page, settles back; a link and the outline go to their page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SinglePageTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        TestReset.singletons();
    }

    /** The colour at the red square's middle (200, 642 points from the page's top left). */
    private static int squareColour(PDFRenderView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The first draw asks for the page in view; the next one shows it.
        view.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idle();
        view.draw(new Canvas(bitmap));
        float scale = Math.min(view.getWidth() / 595f, view.getHeight() / 842f);
        float left = (view.getWidth() - 595 * scale) / 2;
        float top = (view.getHeight() - 842 * scale) / 2;
        return bitmap.getPixel((int) (left + 200 * scale), (int) (top + 642 * scale));
    }

    /** A slow drag across the reader at mid height, from x0 to x1 (fractions of the view's width). */
    private static void drag(PDFReader reader, PDFRenderView view, float x0, float x1) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() * x0, y, 0));
        for (int i = 1; i <= 8; i++) {
            reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE,
                    view.getWidth() * (x0 + (x1 - x0) * i / 8), y, 0));
        }
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, view.getWidth() * x1, y, 0));
    }

    @Test
    public void showsOnePageAndTurnsToTheNext() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("pages.pdf"), 3, null, null);
        // Last read on page 1 at half size: shown again, the page is widened to fit the view.
        ScrollMemoryCache.saveScrollMemory(pdf.getAbsolutePath(), new SaveData(new PagePosition(1, 0.5f, 0, 0), 2));
        ActivityController<PDFReader> controller = TestPdfs.openReader(pdf);
        PDFReader reader = controller.get();
        PDFRenderView view = reader.getReaderController().getRenderView();
        assertEquals(true, ReadModeStateMgr.getInstance().isFreeMode());
        assertEquals(1, view.getCurrentPageNum());
        assertEquals(0xffff0000, squareColour(view));

        drag(reader, view, 0.9f, 0.1f);
        assertEquals(2, view.getCurrentPageNum());
        assertEquals(0xffff0000, squareColour(view));

        controller.pause().stop().destroy();
        PDFReader again = TestPdfs.openReader(pdf).get();
        assertEquals(2, again.getReaderController().getRenderView().getCurrentPageNum());
    }

    @Test
    public void aDragShortOfTheMiddleOrBeforeTheFirstPageSettlesBackAndALinkOrTheOutlineGoesToItsPage() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("links.pdf"), 3, null, null);
        // Read a page at a time, with no position kept: page 1 fitted into the view.
        ScrollMemoryCache.saveScrollMemory(pdf.getAbsolutePath(), new SaveData(null, 2));
        PDFReader reader = TestPdfs.openReader(pdf).get();
        PDFRenderView view = reader.getReaderController().getRenderView();
        assertEquals(0xffff0000, squareColour(view));

        drag(reader, view, 0.1f, 0.9f);
        assertEquals(1, view.getCurrentPageNum());
        assertEquals(0xffff0000, squareColour(view));
        drag(reader, view, 0.6f, 0.3f);
        assertEquals(1, view.getCurrentPageNum());
        assertEquals(0xffff0000, squareColour(view));

        // The link to page 3 is 292..342 points down page 1.
        float scale = Math.min(view.getWidth() / 595f, view.getHeight() / 842f);
        float x = (view.getWidth() - 595 * scale) / 2 + 200 * scale;
        float y = (view.getHeight() - 842 * scale) / 2 + 317 * scale;
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(3, view.getCurrentPageNum());

        // The outline's "Chapter 2" goes to page 2.
        OutlineTest.tapEntry(OutlineTest.openOutlineShowing(reader, "Chapter 2"), "Chapter 2", view, 2);
    }

    /** A bookmark kept with its page but no point or zoom shows its page fitted into the view. */
    @Test
    public void aBookmarkWithNoPositionShowsItsPageFitted() throws Exception {
        File marked = OutlineTest.markedPdf(folder);
        ScrollMemoryCache.saveScrollMemory(marked.getAbsolutePath(), new SaveData(null, 2));
        PDFReader reader = TestPdfs.openReader(marked).get();
        PDFRenderView view = reader.getReaderController().getRenderView();
        View root = OutlineTest.openOutlineShowing(reader, "Chapter 2");
        OutlineTest.showBookmarks(reader, root);
        OutlineTest.tapEntry(root, "Mark 3", view, 3);
        assertEquals(0xffff0000, squareColour(view));
    }
}
