package cn.norvavio.pdf.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.norvavio.pdf.scanner.edit.EditImage;
import cn.norvavio.pdf.share.config.AppPaths;
import cn.norvavio.pdf.share.database.PropertyStore;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Job 28: the edited pictures reach SaveMiddlePictureActivity as the scan editor hands them on,
 * and it writes them as one PDF, a page a picture at the picture's size.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureToPdfJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private EditImage picture(String name, int width, int height) throws Exception {
        File file = new File(folder.getRoot(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        EditImage image = new EditImage();
        image.setOriginPath(file.getPath());
        image.setEditPath(file.getPath());
        return image;
    }

    /** Starts the save with the pictures and runs the main looper until the activity finishes or done says so. */
    private SaveMiddlePictureActivity save(ArrayList<EditImage> pictures, BooleanSupplier done) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveMiddlePictureActivity.class)
                .putExtra("edited_path", pictures);
        ActivityController<SaveMiddlePictureActivity> controller =
                Robolectric.buildActivity(SaveMiddlePictureActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 30000;
        while (!controller.get().isFinishing() && !done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        return controller.get();
    }

    @Test
    public void theEditedPicturesAreSavedAsOnePdf() throws Exception {
        ArrayList<EditImage> pictures = new ArrayList<>();
        pictures.add(picture("receipt.jpg", 300, 400));
        pictures.add(picture("ticket.jpg", 500, 200));
        SaveMiddlePictureActivity activity = save(pictures, () -> false);
        assertTrue(activity.isFinishing());

        File[] pdfs = new File(AppPaths.baseDir).listFiles((dir, name) -> name.endsWith(".pdf"));
        assertNotNull(pdfs);
        assertEquals(1, pdfs.length);
        try (PDDocument pdf = Loader.loadPDF(pdfs[0])) {
            assertEquals(2, pdf.getNumberOfPages());
            assertEquals(300, pdf.getPage(0).getMediaBox().getWidth(), 0.5);
            assertEquals(400, pdf.getPage(0).getMediaBox().getHeight(), 0.5);
            assertEquals(500, pdf.getPage(1).getMediaBox().getWidth(), 0.5);
        }
    }

    /** The feedback mark the home screen reads (while the feedback switch is on). */
    private static String feedback() {
        return PropertyStore.getStringOrDefault(RuntimeEnvironment.getApplication(), "temporary_main_feedback_show", null);
    }

    /** When no picture can be read the save fails: no PDF, the screen stays, and the home screen is told to offer feedback. */
    @Test
    public void picturesThatAreGoneWriteNoPdf() throws Exception {
        EditImage gone = picture("gone.jpg", 100, 100);
        new File(gone.getEditPath()).delete();
        ArrayList<EditImage> pictures = new ArrayList<>();
        pictures.add(gone);
        SaveMiddlePictureActivity activity = save(pictures,
                () -> "scan_save_failed".equals(feedback()));

        assertEquals("scan_save_failed", feedback());
        assertFalse(activity.isFinishing());
        File[] pdfs = new File(AppPaths.baseDir).listFiles((dir, name) -> name.endsWith(".pdf"));
        assertTrue(pdfs == null || pdfs.length == 0);
    }
}
