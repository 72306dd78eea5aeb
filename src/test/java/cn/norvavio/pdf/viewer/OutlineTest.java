package cn.norvavio.pdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * Job 23: the reader's Outline opens the outline drawer (/viewer/fragment/OutlineFragment) with
 * the document's tree; a tap on an entry goes to its page.
 */
@RunWith(RobolectricTestRunner.class)
public class OutlineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The view showing that text, or null. */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the reader's outline drawer and taps the entry of that title. */
    static void tapOutlineEntry(PDFReader reader, String title) {
        reader.findViewById(R.id.pdf_reader_outline).performClick();
        View root = reader.getWindow().getDecorView();
        // The drawer slides open frame by frame, as the display draws it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        TestPdfs.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
            return findText(root, title) != null;
        });
        View entry = findText(root, title);
        assertNotNull(entry);
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
    }

    @Test
    public void outlineEntryGoesToItsPage() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("outline.pdf"), 3, null, null);
        PDFReader reader = TestPdfs.openReader(pdf).get();
        PDFRenderView view = reader.getReaderController().getRenderView();
        assertEquals(1, view.getCurrentPageNum());

        tapOutlineEntry(reader, "Chapter 2");
        TestPdfs.idleUntil(() -> view.getCurrentPageNum() == 2);
        assertEquals(2, view.getCurrentPageNum());
    }
}
