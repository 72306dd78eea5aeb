package cn.norvavio.pdf.viewer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.TestReset;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job 24: the reader's Set password screen (/viewer/SetPasswordFragment) writes the file again
 * encrypted: it then asks for the open password and keeps editing behind the editing password.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        TestReset.singletons();
    }

    @Test
    public void setPasswordScreenEncryptsTheFile() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("plain.pdf"), 2, null, null);
        PDFReader reader = TestPdfs.openReader(pdf).get();

        reader.findViewById(R.id.pdf_reader_password).performClick();
        TestPdfs.idleUntil(() -> reader.findViewById(R.id.submit_button) != null);
        ((EditText) reader.findViewById(R.id.open_password_edit)).setText("open");
        ((EditText) reader.findViewById(R.id.open_password_confirm_edit)).setText("open");
        ((EditText) reader.findViewById(R.id.editing_password_edit)).setText("edit");
        ((EditText) reader.findViewById(R.id.editing_password_confirm_edit)).setText("edit");
        reader.findViewById(R.id.submit_button).performClick();
        TestPdfs.idleUntil(() -> reader.findViewById(R.id.submit_button) == null);
        assertNull(reader.findViewById(R.id.submit_button));

        PDFDocument reopened = PDFDocument.open(pdf.getPath());
        assertTrue(reopened.isPasswordProtected());
        assertFalse(reopened.authenticate("wrong"));
        assertTrue(reopened.authenticate("open"));
        assertFalse(reopened.isOwner());
        assertTrue(reopened.authenticate("edit"));
        assertTrue(reopened.isOwner());
    }
}
