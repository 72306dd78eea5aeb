package cn.norvavio.moffice.pdf.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.viewer.TestPdfs;

import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The PDF core on its engine: the permissions of a user open that the reader and the converter
 * rely on.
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

    /** Two A4 pages (TestPdfs.make): a red square, a URI link on page 1, and an outline entry to page 2. */
    private File makePdf(String password, AccessPermission permission) throws Exception {
        return TestPdfs.make(folder.newFile(), 2, password, permission);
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
}
