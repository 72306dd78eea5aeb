/*
 * Robolectric tests that open generated PDFs in the reader through TestPdfs.openReader and check
 * what the reader refuses and what its set-password screen writes. Each test builds its PDF in a
 * temporary folder, drives the reader with clicks and typed text, then runs the main looper with
 * TestPdfs.idleUntil before checking views, dialogs, DocumentManager's state or the file on disk.
 * Encrypted results are reopened with PDFDocument or PDFBox's Loader, so the assertions rest on
 * the bytes written rather than on the screen. A prompt or screen must be showing before its
 * fields are looked up by id.
 */
package cn.norvavio.pdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.viewer.document.DocumentManager;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The reader's Set password screen (/viewer/SetPasswordFragment), and what the reader
 * refuses: a file that is no PDF, a password prompt that is cancelled, and the
 * set-password screen's checks of its fields and of the old password.
 */
@RunWith(RobolectricTestRunner.class)
public class ReaderRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        // Runs before each test; later checks read DocumentManager.getInstance(), which is shared
        // by every test in the process.
        TestReset.singletons();
    }

    @Test
    public void aFileThatIsNoPdfShowsTheDamagedFileErrorAndOkClosesTheReader() throws Exception {
        File file = folder.newFile("broken.pdf");
        // Plain text with no PDF header, so loading has to fail.
        Files.write(file.toPath(), "this is not a PDF".getBytes());
        PDFReader reader = TestPdfs.openReader(file).get();
        // openReader waits for isOpened, which never becomes true for this file, so the test waits
        // separately for the error dialog.
        TestPdfs.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(reader.getString(R.string.pdf_prompt_damage_error),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A refused file leaves DocumentManager with no opened document.
        assertFalse(DocumentManager.getInstance().isOpened());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void cancellingThePasswordPromptClosesTheReader() throws Exception {
        // The user password is "secret" and TestPdfs.make sets the owner password to "owner", so
        // the reader has to ask before it can open the file.
        File pdf = TestPdfs.make(folder.newFile("locked.pdf"), 1, "secret", new AccessPermission());
        PDFReader reader = TestPdfs.openReader(pdf).get();
        Dialog prompt = ShadowDialog.getLatestDialog();

        // Cancel both dismisses the prompt and finishes the activity; both are checked.
        prompt.findViewById(R.id.cancel).performClick();
        assertFalse(prompt.isShowing());
        assertTrue(reader.isFinishing());
    }

    /**
     * Taps the password tool and waits until the submit button exists, so callers can find the
     * screen's fields by id straight away.
     */
    private static PDFReader openSetPassword(File pdf) {
        PDFReader reader = TestPdfs.openReader(pdf).get();
        reader.findViewById(R.id.pdf_reader_password).performClick();
        TestPdfs.idleUntil(() -> reader.findViewById(R.id.submit_button) != null);
        return reader;
    }

    /**
     * The screen writes the file again encrypted: it then asks for the open password and keeps
     * editing behind the editing password.
     */
    @Test
    public void setPasswordScreenEncryptsTheFile() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("plain.pdf"), 2, null, null);
        PDFReader reader = openSetPassword(pdf);
        // With no old password the screen shows its tip, whose Close, tapped by its word, takes it away.
        ViewGroup banner = reader.findViewById(R.id.banner_container);
        // Two seconds of looper time let the tip appear in the banner before TestWait looks for
        // its Close word.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestWait.tap(banner, reader.getString(R.string.public_close));
        // The tip counts as gone once the banner has no children; the bounded wait returns whether
        // that happened, hence the assertTrue.
        assertTrue(TestWait.idleUntil(() -> banner.getChildCount() == 0, 5000, Duration.ofMillis(100)));
        ((EditText) reader.findViewById(R.id.open_password_edit)).setText("open");
        ((EditText) reader.findViewById(R.id.open_password_confirm_edit)).setText("open");
        ((EditText) reader.findViewById(R.id.editing_password_edit)).setText("edit");
        ((EditText) reader.findViewById(R.id.editing_password_confirm_edit)).setText("edit");
        reader.findViewById(R.id.submit_button).performClick();
        // The screen leaves once the encrypted file is saved, so its submit button disappearing
        // marks success.
        TestPdfs.idleUntil(() -> reader.findViewById(R.id.submit_button) == null);
        assertNull(reader.findViewById(R.id.submit_button));

        // Reopened from disk with the core library, independently of the reader's open document.
        PDFDocument reopened = PDFDocument.open(pdf.getPath());
        assertTrue(reopened.isPasswordProtected());
        assertFalse(reopened.authenticate("wrong"));
        // "open" is the user password: it authenticates but gives no owner rights, while "edit"
        // does.
        assertTrue(reopened.authenticate("open"));
        assertFalse(reopened.isOwner());
        assertTrue(reopened.authenticate("edit"));
        assertTrue(reopened.isOwner());
    }

    /**
     * Back, tapped while the new password is still being written, leaves the screen without a
     * crash, and the file is still encrypted.
     */
    @Test
    public void leavingTheSetPasswordScreenWhileItSavesStillEncryptsTheFile() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("plain.pdf"), 1, null, null);
        PDFReader reader = openSetPassword(pdf);
        ((EditText) reader.findViewById(R.id.open_password_edit)).setText("open");
        ((EditText) reader.findViewById(R.id.open_password_confirm_edit)).setText("open");
        reader.findViewById(R.id.submit_button).performClick();
        // Back comes right after submit, while the new password is still being written.
        reader.onBackPressed();
        assertNull(reader.findViewById(R.id.submit_button));
        // DocumentManager holding "open" is taken as the sign that the save finished before the
        // file is read.
        TestPdfs.idleUntil(() -> "open".equals(DocumentManager.getInstance().getPassword()));

        // Back closed only the set-password screen, not the reader.
        assertFalse(reader.isFinishing());
        assertTrue(PDFDocument.open(pdf.getPath()).isPasswordProtected());
    }

    @Test
    public void mismatchedPasswordsAreMarkedAndNothingIsWritten() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("plain.pdf"), 1, null, null);
        PDFReader reader = openSetPassword(pdf);
        ((EditText) reader.findViewById(R.id.open_password_edit)).setText("open");
        ((EditText) reader.findViewById(R.id.open_password_confirm_edit)).setText("other");
        reader.findViewById(R.id.submit_button).performClick();
        // The condition never holds, so the looper runs for the full five seconds and any save
        // already started would have had time to run.
        TestPdfs.idleUntil(() -> false);

        assertEquals(View.VISIBLE, reader.findViewById(R.id.open_password_error).getVisibility());
        assertTrue(reader.findViewById(R.id.submit_button) != null);
        // PDFBox reads the file as still unencrypted, so nothing was written.
        try (PDDocument saved = Loader.loadPDF(pdf)) {
            assertFalse(saved.isEncrypted());
        }
    }

    @Test
    public void aWrongOldPasswordIsRefused() throws Exception {
        AccessPermission readOnly = new AccessPermission();
        // Modification is not allowed and the owner password is "owner", so opening with "open"
        // gives no owner rights.
        readOnly.setCanModify(false);
        File pdf = TestPdfs.make(folder.newFile("locked.pdf"), 1, "open", readOnly);
        // The length is kept to show later that the file was not rewritten.
        long length = pdf.length();
        PDFReader reader = TestPdfs.openReader(pdf).get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.inputPassword)).setText("open");
        prompt.findViewById(R.id.confirm).performClick();
        // After the correct user password the document opens, and only then is the set-password
        // tool tapped.
        TestPdfs.idleUntil(() -> DocumentManager.getInstance().isOpened());
        reader.findViewById(R.id.pdf_reader_password).performClick();
        TestPdfs.idleUntil(() -> reader.findViewById(R.id.submit_button) != null);

        // Opened with the open password only: the editing password is asked for first.
        assertEquals(View.VISIBLE, reader.findViewById(R.id.old_password_section).getVisibility());
        ((EditText) reader.findViewById(R.id.old_password_edit)).setText("wrong");
        ((EditText) reader.findViewById(R.id.open_password_edit)).setText("new");
        ((EditText) reader.findViewById(R.id.open_password_confirm_edit)).setText("new");
        reader.findViewById(R.id.submit_button).performClick();
        // Runs the full five seconds so a save, if one had started, could finish before the
        // checks.
        TestPdfs.idleUntil(() -> false);

        assertEquals(View.VISIBLE, reader.findViewById(R.id.old_password_error).getVisibility());
        // Same length as before: the wrong old password stopped any rewrite.
        assertEquals(length, pdf.length());
    }
}
