/*
 * Robolectric tests of the reader's save-as screen. Each test opens a generated PDF through
 * TestPdfs.openReader, opens SaveAsFragment from the reader's save-as tool, and passes the folder
 * picker's answer straight to the fragment's onActivityResult. It then types a name and taps save.
 * The checks cover the screen closing, the reader's FILEPATH extra, the files on disk and the
 * toast shown when a save is refused.
 */
package cn.norvavio.pdf.viewer.save;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.config.AppPaths;
import cn.norvavio.pdf.viewer.PDFReader;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.TestPdfs;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Save as from the reader writes a copy of the open document to the chosen folder, and the
 * reader goes on with the copy. Then the checks that refuse a save.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveAsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        TestReset.singletons();
    }

    /**
     * Waits for the save button so the fragment is attached, then returns the first SaveAsFragment
     * among the support fragments, or null if none is attached.
     */
    private static SaveAsFragment openSaveAs(PDFReader reader) {
        reader.findViewById(R.id.pdf_reader_save_as).performClick();
        TestPdfs.idleUntil(() -> reader.findViewById(R.id.bt_save) != null);
        for (androidx.fragment.app.Fragment fragment : reader.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SaveAsFragment) {
                return (SaveAsFragment) fragment;
            }
        }
        return null;
    }

    /** The folder picker (/document/save/SaveAsActivity) answers a local folder. */
    private static void chooseFolder(SaveAsFragment screen, File dir) {
        // Calls the result handler directly with the picker's extras for the folder's display name
        // and path; no picker activity is started.
        screen.onActivityResult(1501, Activity.RESULT_OK, new Intent()
                .putExtra("file_save_type", 5004)
                .putExtra("save_as_dir_name", dir.getName())
                .putExtra("local_select_dir_path", dir.getPath()));
    }

    private static void save(PDFReader reader, String name) {
        ((EditText) reader.findViewById(R.id.et_file_name)).setText(name);
        // The save uses the folder chosen last and the name typed here.
        reader.findViewById(R.id.bt_save).performClick();
    }

    @Test
    public void saveAsWritesACopyToTheChosenFolder() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("plain.pdf"), 2, null, null);
        PDFReader reader = TestPdfs.openReader(pdf).get();
        SaveAsFragment screen = openSaveAs(reader);
        // The app's folder is the first target; the name offered is the file's own.
        assertEquals(reader.getString(R.string.public_pdf_save_as_local_file_default),
                ((TextView) reader.findViewById(R.id.tv_save_path)).getText().toString());
        // The offered name is the open file's name without its ".pdf".
        assertEquals("plain", ((EditText) reader.findViewById(R.id.et_file_name)).getText().toString());

        File out = folder.newFolder("out");
        chooseFolder(screen, out);
        save(reader, "copy");
        File copy = new File(out, "copy.pdf");
        // The screen closes once the copy is written, so the wait ends when the save button is
        // gone.
        TestPdfs.idleUntil(() -> reader.findViewById(R.id.bt_save) == null);

        assertNull(reader.findViewById(R.id.bt_save));
        // The reader now points at the copy: its FILEPATH extra names the new file.
        assertEquals(copy, new File(reader.getIntent().getStringExtra("FILEPATH")));
        try (PDDocument saved = Loader.loadPDF(copy)) {
            assertEquals(2, saved.getNumberOfPages());
        }
    }

    @Test
    public void namesThatCannotBeSavedAreRefused() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("same.pdf"), 1, null, null);
        long length = pdf.length();
        PDFReader reader = TestPdfs.openReader(pdf).get();
        // The temporary root holds same.pdf itself, so the name "same" later points at the open
        // file.
        chooseFolder(openSaveAs(reader), folder.getRoot());

        save(reader, " ");
        // The condition never holds, so the looper runs the full five seconds before the toast is
        // read.
        TestPdfs.idleUntil(() -> false);
        assertEquals(reader.getString(R.string.public_input_file), ShadowToast.getTextOfLatestToast());

        // The open file itself is not overwritten.
        save(reader, "same");
        TestPdfs.idleUntil(() -> false);
        assertEquals(reader.getString(R.string.pdf_save_as_override_path_tip), ShadowToast.getTextOfLatestToast());
        // The refused save leaves the screen open, and the unchanged length shows the original was
        // not overwritten.
        assertTrue(reader.findViewById(R.id.bt_save) != null);
        assertEquals(length, pdf.length());
    }

    @Test
    public void aCloudThatIsNotSignedInSavesNothingAndFallsBackToTheLocalFolder() throws Exception {
        File pdf = TestPdfs.make(folder.newFile("doc.pdf"), 1, null, null);
        PDFReader reader = TestPdfs.openReader(pdf).get();
        SaveAsFragment screen = openSaveAs(reader);

        // The folder picker answers Dropbox; its client is not signed in.
        screen.onActivityResult(1501, Activity.RESULT_OK, new Intent()
                .putExtra("file_save_type", 5001)
                .putExtra("save_as_dir_name", "Docs")
                .putExtra("dropbox_file_path", "/Docs"));
        // The picker's folder name is shown as the save path.
        assertEquals("Docs", ((TextView) reader.findViewById(R.id.tv_save_path)).getText().toString());
        save(reader, "doc");
        TestPdfs.idleUntil(() -> false);
        // Nothing was written to the app's default local folder either.
        assertFalse(new File(AppPaths.DEFAULT_SAVE_PATH, "doc.pdf").exists());

        // The next save-as screen starts from the local folder again.
        reader.onBackPressed();
        // The screen has to be gone before it is opened again, so the next one starts fresh.
        TestPdfs.idleUntil(() -> reader.findViewById(R.id.bt_save) == null);
        openSaveAs(reader);
        assertEquals(reader.getString(R.string.public_pdf_save_as_local_file_default),
                ((TextView) reader.findViewById(R.id.tv_save_path)).getText().toString());
    }
}
