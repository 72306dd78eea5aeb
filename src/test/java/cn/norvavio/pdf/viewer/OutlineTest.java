package cn.norvavio.pdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;
import cn.norvavio.pdf.viewer.shell.outline.tree.OutlineTreeLoader;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDOutlineItem;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The reader's Outline opens the outline drawer (/viewer/fragment/OutlineFragment) with
 * the document's tree; a tap on an entry goes to its page.
 */
@RunWith(RobolectricTestRunner.class)
public class OutlineTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        TestReset.singletons();
        // The drawer opens on the tab last shown, which the reader's settings keep for the process.
        DataStates.getInstance().getReaderState().setOutlineTab(0);
    }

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

    /** Opens the reader's outline drawer and waits until it is open and shows text. */
    static View openOutlineShowing(PDFReader reader, String text) {
        reader.findViewById(R.id.pdf_reader_outline).performClick();
        View root = reader.getWindow().getDecorView();
        // The drawer slides open frame by frame, as the display draws it; on a loaded machine the
        // frames come slowly.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        TestWait.idleUntil(() -> {
            root.draw(canvas);
            return findText(root, text) != null
                    && ((DrawerLayout) reader.findViewById(R.id.sideLayout).getParent()).isDrawerOpen(GravityCompat.START);
        }, 30000, Duration.ofMillis(100));
        return root;
    }

    /** Taps the entry showing text and waits until the reader is on page. */
    static void tapEntry(View root, String text, PDFRenderView view, int page) {
        View entry = findText(root, text);
        assertNotNull(entry);
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        TestPdfs.idleUntil(() -> view.getCurrentPageNum() == page);
        assertEquals(page, view.getCurrentPageNum());
    }

    @Test
    public void outlineEntryGoesToItsPage() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("outline.pdf"), 3, null, null);
        PDFReader reader = TestPdfs.openReader(pdf).get();
        PDFRenderView view = reader.getReaderController().getRenderView();
        assertEquals(1, view.getCurrentPageNum());
        tapEntry(openOutlineShowing(reader, "Chapter 2"), "Chapter 2", view, 2);
    }

    /** The next document's drawer lists that document's outline, not the tree shown for the one before. */
    @Test
    public void theNextDocumentsDrawerListsItsOwnOutline() throws Exception {
        ActivityController<PDFReader> first = TestPdfs.openReader(TestPdfs.make(folder.newFile("first.pdf"), 3, null, null));
        openOutlineShowing(first.get(), "Chapter 2");
        first.pause().stop().destroy();
        PDFReader reader = TestPdfs.openReader(TestPdfs.make(folder.newFile("second.pdf"), 3, null, null)).get();
        tapEntry(openOutlineShowing(reader, "Chapter 2"), "Chapter 2", reader.getReaderController().getRenderView(), 2);
    }

    /**
     * A three-page PDF whose outline's top-level "WPS PDF BOOKMARKS" section holds "Mark 3", kept
     * with its page and no point or zoom.
     */
    static File markedPdf(TemporaryFolder folder) throws Exception {
        File marked = new File(folder.getRoot(), "marked.pdf");
        try (PDDocument pdf = Loader.loadPDF(TestPdfs.make(folder.newFile("outline.pdf"), 3, null, null))) {
            PDOutlineItem section = new PDOutlineItem();
            section.setTitle("WPS PDF BOOKMARKS");
            PDOutlineItem mark = new PDOutlineItem();
            mark.setTitle("Mark 3");
            mark.setDestination(pdf.getPage(2));
            section.addLast(mark);
            pdf.getDocumentCatalog().getDocumentOutline().addLast(section);
            pdf.save(marked);
        }
        return marked;
    }

    /** Taps the open drawer's bookmark tab and waits until it lists "Mark 3". */
    static void showBookmarks(PDFReader reader, View root) {
        ArrayList<View> tab = new ArrayList<>();
        root.findViewsWithText(tab, reader.getString(R.string.pdf_bookmark_tab), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        View bookmarks = tab.get(0);
        while (!bookmarks.isClickable()) {
            bookmarks = (View) bookmarks.getParent();
        }
        bookmarks.performClick();
        TestWait.idleUntil(() -> findText(root, "Mark 3") != null, 30000);
    }

    /**
     * The outline's top-level "WPS PDF BOOKMARKS" section is no outline entry: its entries are the
     * bookmark tab's list, and a bookmark goes to its page.
     */
    @Test
    public void theBookmarkSectionIsTheBookmarkTabsList() throws Exception {
        PDFReader reader = TestPdfs.openReader(markedPdf(folder)).get();
        View root = openOutlineShowing(reader, "Chapter 2");
        assertNull(findText(root, "WPS PDF BOOKMARKS"));
        assertNull(findText(root, "Mark 3"));

        showBookmarks(reader, root);
        assertNull(findText(root, "Chapter 2"));
        // The Outline tab, tapped by its word, lists the outline again.
        TestWait.tap(reader.findViewById(R.id.sideLayout), reader.getString(R.string.pdf_outline_tab));
        TestWait.idleUntil(() -> findText(root, "Chapter 2") != null, 30000);
        assertNull(findText(root, "Mark 3"));
        showBookmarks(reader, root);
        tapEntry(root, "Mark 3", reader.getReaderController().getRenderView(), 3);
    }

    /** Opens the bookmark tab, long-presses "Mark 3" and picks the word from the menu that opens. */
    static View pickFromMark3sMenu(PDFReader reader, int word) {
        View root = openOutlineShowing(reader, "Chapter 2");
        showBookmarks(reader, root);
        View entry = findText(root, "Mark 3");
        while (!entry.isLongClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        View menu = shadowOf(reader.getApplication()).getLatestPopupWindow().getContentView();
        findText(menu, reader.getString(word)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    /** A bookmark's Rename, from the menu that a long press on it opens, gives it the name typed. */
    @Test
    public void aBookmarkRenamedFromItsMenuShowsTheNewName() throws Exception {
        PDFReader reader = TestPdfs.openReader(markedPdf(folder)).get();
        View root = pickFromMark3sMenu(reader, R.string.public_rename);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        TestWait.firstEditText(ask.getWindow().getDecorView()).setText("Summary");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestWait.idleUntil(() -> findText(root, "Summary") != null, 30000);
        assertNotNull(findText(root, "Summary"));
        assertNull(findText(root, "Mark 3"));
    }

    /** A bookmark's Delete, from the same menu, takes it out of the document and off the list. */
    @Test
    public void aBookmarkDeletedFromItsMenuLeavesTheDocumentAndTheList() throws Exception {
        PDFReader reader = TestPdfs.openReader(markedPdf(folder)).get();
        View root = pickFromMark3sMenu(reader, R.string.public_delete);
        assertEquals(reader.getString(R.string.pdf_bookmark_del_success), ShadowToast.getTextOfLatestToast());
        TestWait.idleUntil(() -> findText(root, "Mark 3") == null, 30000);
        assertNull(findText(root, "Mark 3"));
        assertTrue(new OutlineTreeLoader(DocumentManager.getInstance().getDocument()).getBookmarkItems().isEmpty());
    }
}
