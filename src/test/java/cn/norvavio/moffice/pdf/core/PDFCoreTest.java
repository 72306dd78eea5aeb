package cn.norvavio.moffice.pdf.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import cn.norvavio.base.exception.DocumentFormatException;
import cn.norvavio.moffice.pdf.core.link.LinkTarget;
import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PDFRuntime;
import cn.norvavio.moffice.pdf.core.std.PageCallback;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.viewer.TestPdfs;

import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The PDF core on its engine: the open codes, passwords and permissions that the reader and the
 * converter rely on, links and outline, and a page rendered into a bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFCoreTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        TestReset.singletons();
    }

    @After
    public void release() {
        PageService.getInstance().release();
    }

    /** Two A4 pages (TestPdfs.make): a red square, a URI link on page 1, and an outline entry to page 2. */
    private File makePdf(String password, AccessPermission permission) throws Exception {
        return TestPdfs.make(folder.newFile(), 2, password, permission);
    }

    @Test
    public void opensPagesTextLinksAndOutline() throws Exception {
        PDFDocument document = PDFDocument.open(makePdf(null, null).getPath());
        assertTrue(document.isValid());
        assertFalse(document.isPasswordProtected());
        assertEquals(2, document.getPageCount());
        assertTrue(document.isOwner());

        PDFPage page = document.getPage(1);
        assertEquals(595, page.getWidth(), 1);
        assertEquals(842, page.getHeight(), 1);
        assertEquals("Page 1", page.getTextPage().getText(0, 20));
        // The link's rect, 600..650 up from the bottom, is 192..242 down from the top.
        PDFPage.PageHitResult hit = page.hitTest(150, 220, 0);
        assertEquals("https://example.org/", ((LinkTarget) hit.payload).getUri());
        assertNull(page.hitTest(150, 400, 0));

        assertEquals("Chapter 2", document.getOutlineRoot().getFirstChild().getTitle());
        // the outline entry names page 2 by its one-based number, as the read modes take it
        assertEquals(2, document.getOutlineRoot().getFirstChild().getDestination().getPageIndex());
        document.close();
        assertEquals(0, document.getPageCount());
    }

    @Test
    public void passwordIsAskedForAndAWrongOneRefused() throws Exception {
        PDFDocument document = PDFDocument.open(makePdf("secret", new AccessPermission()).getPath());
        assertTrue(document.isPasswordProtected());
        assertFalse(document.isValid());
        assertFalse(document.authenticate("wrong"));
        assertTrue(document.authenticate("secret"));
        assertTrue(document.isValid());
        assertEquals(2, document.getPageCount());
    }

    @Test
    public void permissionsOfAUserOpenFollowTheDocument() throws Exception {
        AccessPermission noCopy = new AccessPermission();
        noCopy.setCanExtractContent(false);
        PDFDocument document = PDFDocument.open(makePdf("", noCopy).getPath());
        assertFalse(document.isPasswordProtected());
        assertFalse(document.isOwner());
        assertTrue(document.hasPermission(4));
        assertFalse(document.hasPermission(16));
        assertTrue(document.authenticate("owner"));
        assertTrue(document.isOwner());
        assertTrue(document.hasPermission(16));
    }

    @Test
    public void aDamagedFileIsAFormatError() throws Exception {
        File file = folder.newFile("broken.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4 not really".getBytes());
        }
        try {
            PDFDocument.open(file.getPath());
            fail();
        } catch (DocumentFormatException expected) {
            // FileFormatException, as the reader's loader catches it
        }
    }

    @Test
    public void setPasswordsWritesAnEncryptedCopy() throws Exception {
        PDFDocument document = PDFDocument.open(makePdf(null, null).getPath());
        File copy = new File(folder.getRoot(), "copy.pdf");
        assertTrue(document.setPasswords(copy.getPath(), "edit", "open", 0, true));
        PDFDocument encrypted = PDFDocument.open(copy.getPath());
        assertTrue(encrypted.isPasswordProtected());
        assertTrue(encrypted.authenticate("open"));
        assertFalse(encrypted.isOwner());
    }

    @Test
    public void rendersAPageIntoABitmap() throws Exception {
        PDFDocument document = PDFDocument.open(makePdf(null, null).getPath());
        PDFRuntime.getInstance().initialize();
        PageService.getInstance().setDocument(document);
        Bitmap bitmap = Bitmap.createBitmap(298, 421, Bitmap.Config.ARGB_8888);
        Matrix half = new Matrix();
        half.setScale(0.5f, 0.5f);
        PageCallback callback = PageCallback.createFitCallback(bitmap, half, null, false);
        PageService.getInstance().startRender(1, callback);
        assertFalse(callback.isAborted());
        // The square spans 100..300 points from the page's left and bottom: 50..150 px across,
        // 271..371 px down at half scale.
        assertEquals(0xffff0000, bitmap.getPixel(100, 320));
        assertEquals(0xffffffff, bitmap.getPixel(10, 10));
    }
}
