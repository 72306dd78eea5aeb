package cn.norvavio.pdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/**
 * A PDF opened the way the document screens open it (/reader/PDFReader with FILEPATH)
 * shows its pages, scrolls, and follows its links; its page chooser over the pages
 * shows the page and goes to a typed one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        TestReset.singletons();
    }

    private static Bitmap draw(PDFRenderView view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A tap or a drag through the reader, as the finger gives it. */
    private static void touch(PDFReader reader, float x0, float y0, float x1, float y1) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        reader.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void opensRendersScrollsAndFollowsLinks() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("three.pdf"), 3, null, null);
        PDFReader reader = TestPdfs.openReader(pdf).get();
        PDFRenderView view = reader.getReaderController().getRenderView();
        assertEquals(3, view.getPageCount());
        assertEquals(1, view.getCurrentPageNum());

        // The first draw asks for the pages in view; the next one shows them.
        draw(view);
        TestPdfs.idleUntil(view::isRendered);
        float scale = (view.getWidth() - 16 * view.getResources().getDisplayMetrics().density) / 595f;
        float left = 8 * view.getResources().getDisplayMetrics().density;
        // The red square spans 100..300 points from the page's left and 542..742 from its top.
        assertEquals(0xffff0000, draw(view).getPixel((int) (left + 200 * scale), (int) (left + 600 * scale)));

        // The link to page 3 is 292..342 points down page 1.
        touch(reader, left + 200 * scale, left + 317 * scale, left + 200 * scale, left + 317 * scale);
        assertEquals(3, view.getCurrentPageNum());

        // Dragging down goes back to the top; the URI link opens the browser.
        touch(reader, 100, 10, 100, view.getHeight() - 10);
        touch(reader, 100, 10, 100, view.getHeight() - 10);
        touch(reader, 100, 10, 100, view.getHeight() - 10);
        assertEquals(1, view.getCurrentPageNum());
        // The system's chooser, as on a device.
        ComponentName chooserActivity = new ComponentName("android", "ChooserActivity");
        shadowOf(reader.getPackageManager()).addActivityIfNotPresent(chooserActivity);
        IntentFilter chooserFilter = new IntentFilter(Intent.ACTION_CHOOSER);
        chooserFilter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(reader.getPackageManager()).addIntentFilterForActivity(chooserActivity, chooserFilter);
        touch(reader, left + 200 * scale, left + 217 * scale, left + 200 * scale, left + 217 * scale);
        Intent chooser = shadowOf(reader).getNextStartedActivity();
        Intent browse = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("https://example.org/"), browse.getData());
    }

    /** The reading background switched while reading (16, night) colours the view around the pages. */
    @Test
    public void aBackgroundModeSwitchedWhileReadingColoursAroundThePages() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("night.pdf"), 1, null, null);
        PDFRenderView view = TestPdfs.openReader(pdf).get().getReaderController().getRenderView();
        view.setReadBGMode(16);
        assertEquals(Color.BLACK, draw(view).getPixel(2, 2));
    }

    /** Taps the page chooser showing shown, enters page and taps OK. */
    private static void goTo(PDFReader reader, String shown, String page) {
        TestWait.tap(reader.getWindow().getDecorView(), shown);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TestWait.shown(dialog.getWindow().getDecorView(), reader.getString(R.string.pdf_choose_page_title));
        TestWait.firstEditText(dialog.getWindow().getDecorView()).setText(page);
        TestWait.tap(dialog.getWindow().getDecorView(), reader.getString(android.R.string.ok));
    }

    /** The page chooser over the pages shows "page/count" and goes to a typed page in range. */
    @Test
    public void pageChooserShowsThePageAndGoesToATypedOne() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("four.pdf"), 4, null, null);
        PDFReader reader = TestPdfs.openReader(pdf).get();
        PDFRenderView view = reader.getReaderController().getRenderView();
        View root = reader.getWindow().getDecorView();
        View chooser = TestWait.shown(root, "1/4");
        // Above the bottom tools, over the pages.
        Rect shown = new Rect();
        Rect tools = new Rect();
        chooser.getGlobalVisibleRect(shown);
        reader.findViewById(R.id.pdf_reader_tools).getGlobalVisibleRect(tools);
        assertTrue(shown + " over " + tools, shown.bottom <= tools.top);

        goTo(reader, "1/4", "3");
        TestPdfs.idleUntil(() -> view.getCurrentPageNum() == 3);
        assertEquals(3, view.getCurrentPageNum());
        TestWait.shown(root, "3/4");

        goTo(reader, "3/4", "9");
        assertEquals(reader.getString(R.string.pdf_choose_page_max), ShadowToast.getTextOfLatestToast());
        assertEquals(3, view.getCurrentPageNum());
        goTo(reader, "3/4", "0");
        assertEquals(reader.getString(R.string.pdf_choose_page_min), ShadowToast.getTextOfLatestToast());
        assertEquals(3, view.getCurrentPageNum());
    }
}
