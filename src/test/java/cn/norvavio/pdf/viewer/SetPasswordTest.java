package cn.norvavio.pdf.viewer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.permission.PermissionMode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job 24's save step, as the set-password screen runs it on the open document: the file is
 * replaced by an encrypted copy that asks for the open password and keeps editing behind the
 * editing password.
 */
@RunWith(RobolectricTestRunner.class)

public class SetPasswordTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void importFileReplacesTheFileWithAnEncryptedOne() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("plain.pdf"), 2, null, null);
        TestPdfs.openReader(pdf);
        DocumentManager manager = DocumentManager.getInstance();
        assertTrue("none".equals(PermissionMode.getMode()));

        // SetPasswordFragment.savePassword: (path, editing password, open password, 0, true)
        assertTrue(manager.importFile(manager.getFilePath(), "edit", "open", 0, true));

        PDFDocument reopened = PDFDocument.open(pdf.getPath());
        assertTrue(reopened.isPasswordProtected());
        assertFalse(reopened.authenticate("wrong"));
        assertTrue(reopened.authenticate("open"));
        assertFalse(reopened.isOwner());
        assertTrue(reopened.authenticate("edit"));
        assertTrue(reopened.isOwner());
    }
}
