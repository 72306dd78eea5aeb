/*
 * Drives the picture-to-PDF screens end to end under Robolectric. Test pictures are blank JPEGs
 * written to a temporary folder and wrapped as EditImage records. They are handed to
 * SaveMiddlePictureActivity, ChoosePictureActivity or AdjustPictureActivity through intents, and
 * idleUntil runs the main looper until a condition holds. Results are read from the files the app
 * writes (PDFs loaded with PDFBox and their page media boxes compared with the picture sizes),
 * from the stored feedback property and from activity results. Getting pictures into the gallery
 * needs MediaProvider registered under the "media" authority before the gallery activity is built.
 */
package cn.norvavio.pdf.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.ixveno.pdf.converter.convert.PDFConverterProcedure;

import cn.norvavio.pdf.picture.config.PictureDirs;
import cn.norvavio.pdf.picture.fragment.CameraFragment;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.manager.PictureEditorFactory;
import cn.norvavio.pdf.scanner.edit.EditImage;
import cn.norvavio.pdf.share.config.AppPaths;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Before;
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
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The edited pictures reach SaveMiddlePictureActivity as the scan editor hands them on,
 * and it writes them as one PDF, a page a picture at the picture's size.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureToPdfJobTest {

    /**
     * Each test gets its own directory, removed afterwards, so picture names such as first.jpg can
     * repeat across tests without clashing.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, because the count and session checks below read
        // PictureDataManager and PictureEditorFactory through getInstance() and must not see
        // pictures from an earlier test.
        TestReset.singletons();
    }

    /**
     * Both paths name the same file, so the screens read the picture whichever path they use, and
     * deleting that one file leaves neither path readable.
     */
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
        // The whole list travels as one Serializable extra under "edited_path", the key both the
        // save and adjust screens are given here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveMiddlePictureActivity.class)
                .putExtra("edited_path", pictures);
        ActivityController<SaveMiddlePictureActivity> controller =
                Robolectric.buildActivity(SaveMiddlePictureActivity.class, intent).setup();
        // The wait ends when either the activity finishes or done holds, so callers that pass
        // their own done check finishing themselves afterwards.
        idleUntil(() -> controller.get().isFinishing() || done.getAsBoolean());
        return controller.get();
    }

    @Test
    public void theEditedPicturesAreSavedAsOnePdf() throws Exception {
        ArrayList<EditImage> pictures = new ArrayList<>();
        pictures.add(picture("receipt.jpg", 300, 400));
        pictures.add(picture("ticket.jpg", 500, 200));
        // With done always false, only the activity finishing (or idleUntil's 30000 ms limit) ends
        // the wait.
        SaveMiddlePictureActivity activity = save(pictures, () -> false);
        assertTrue(activity.isFinishing());

        // The PDF's name is not known, so baseDir is listed for .pdf files and exactly one is
        // expected; a PDF left there by another test would change the count.
        File[] pdfs = new File(AppPaths.baseDir).listFiles((dir, name) -> name.endsWith(".pdf"));
        assertNotNull(pdfs);
        assertEquals(1, pdfs.length);
        try (PDDocument pdf = Loader.loadPDF(pdfs[0])) {
            assertEquals(2, pdf.getNumberOfPages());
            // Media box sizes equal the pictures' pixel sizes within 0.5, and pages keep the input
            // order: page one 300 x 400, page two 500 wide.
            assertEquals(300, pdf.getPage(0).getMediaBox().getWidth(), 0.5);
            assertEquals(400, pdf.getPage(0).getMediaBox().getHeight(), 0.5);
            assertEquals(500, pdf.getPage(1).getMediaBox().getWidth(), 0.5);
        }
    }

    /** The feedback mark the home screen reads (while the feedback switch is on). */
    private static String feedback() {
        // With a null default an absent key reads as null, which is why callers compare with the
        // constant string first.
        return PropertyStore.getStringOrDefault(RuntimeEnvironment.getApplication(), "temporary_main_feedback_show", null);
    }

    /** When no picture can be read the save fails: no PDF, the screen closes, and the home screen is told to offer feedback. */
    @Test
    public void picturesThatAreGoneWriteNoPdf() throws Exception {
        EditImage gone = picture("gone.jpg", 100, 100);
        // The record is built first and the file deleted after, so the screen gets valid-looking
        // paths that point at nothing.
        new File(gone.getEditPath()).delete();
        ArrayList<EditImage> pictures = new ArrayList<>();
        pictures.add(gone);
        // Waits for the feedback mark rather than only for finishing, since both are checked
        // below.
        SaveMiddlePictureActivity activity = save(pictures,
                () -> "scan_save_failed".equals(feedback()));

        assertEquals("scan_save_failed", feedback());
        assertTrue(activity.isFinishing());
        File[] pdfs = new File(AppPaths.baseDir).listFiles((dir, name) -> name.endsWith(".pdf"));
        // listFiles answers null when the directory does not exist, which is accepted alongside an
        // empty listing.
        assertTrue(pdfs == null || pdfs.length == 0);
    }

    /** The device's pictures as the media store lists them (Robolectric has no media provider). */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider instance; it
         * outlives a test, hence the clear() before each use.
         */
        static final List<String> PATHS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers with exactly the columns asked for. Every row shares bucket "1" named
            // "Camera", and any other column gets PATHS.size() - i, so two paths give 2 for the
            // first row and 1 for the second.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < PATHS.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case MediaStore.Images.Media.DATA: row[c] = PATHS.get(i); break;
                        case MediaStore.Images.Media.BUCKET_ID: row[c] = "1"; break;
                        case MediaStore.Images.Media.BUCKET_DISPLAY_NAME: row[c] = "Camera"; break;
                        default: row[c] = PATHS.size() - i;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Read-only: the write methods below change nothing and report 0 rows or a null uri.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * One limit (30000 ms) and step (200 ms) for every wait in this class, so slower machines are
     * tuned in one place.
     */
    private static void idleUntil(BooleanSupplier done) {
        TestWait.idleUntil(done, 30000, Duration.ofMillis(200));
    }

    /**
     * The home card's route opens the gallery (ChoosePictureActivity, type 1); two pictures picked
     * there go to the picture list, one is turned and edited from the preview, and saving the list
     * under a name writes them as one PDF.
     */
    @Test
    public void picturesPickedInTheGalleryAreSavedAsOnePdf() throws Exception {
        MediaProvider.PATHS.clear();
        MediaProvider.PATHS.add(picture("first.jpg", 300, 400).getEditPath());
        MediaProvider.PATHS.add(picture("second.jpg", 500, 200).getEditPath());
        // "media" is the authority of MediaStore's content uris, so the gallery's queries reach
        // MediaProvider.
        Robolectric.buildContentProvider(MediaProvider.class).create("media");

        Application app = RuntimeEnvironment.getApplication();
        // The route only starts the activity, so the intent is taken from the shadow application
        // and the activity is built from it by hand.
        PDFConverterProcedure.converterImage2Pdf(app, "home", "image2pdf_card");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChoosePictureActivity.class.getName(), intent.getComponent().getClassName());
        ChoosePictureActivity activity = Robolectric.buildActivity(ChoosePictureActivity.class, intent).setup().get();

        View screen = activity.getWindow().getDecorView();
        RecyclerView grid = activity.findViewById(R.id.pdf_choose_picture_content)
                .findViewById(R.id.all_picure_recycler);
        // Clicking needs both items bound to view holders, not only the adapter's count of 2.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2
                && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Waits again because the first click may rebind the grid before the second item can be
        // clicked.
        idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The confirm label is the plural text for quantity 2 filled with 2, so the tap finds it
        // only once two pictures are picked.
        TestWait.tap(screen, activity.getResources().getQuantityString(R.plurals.pdf_picture_all_picture_confirm_text, 2, 2));
        idleUntil(() -> activity.findViewById(R.id.save_picure_recycler) != null);
        assertEquals(2, PictureDataManager.getInstance().getCount());

        // The first picture, turned a quarter in the preview and given the black-and-white look in
        // the edit page, goes into the PDF turned, as its edited copy.
        RecyclerView list = activity.findViewById(R.id.save_picure_recycler);
        idleUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        // List position 1 is opened; the checks below show it is the first picture (index 0 in
        // PictureDataManager).
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestWait.tap(screen, activity.getString(R.string.scan_edit_rotate));
        TestWait.tap(screen, activity.getString(R.string.scan_edit_all));
        TestWait.tap(screen, activity.getString(R.string.public_scanner_black_white));
        assertTrue(activity.findViewById(R.id.iv_BW_mode).isSelected());
        assertFalse(activity.findViewById(R.id.iv_origin_mode).isSelected());
        // The first confirm leaves the edit page for the preview, whose rotate bar marks the
        // return, and by then the picture's path is its edited copy under PictureDirs.editDir.
        TestWait.tap(screen, activity.getString(R.string.scan_edit_confirm));
        idleUntil(() -> activity.findViewById(R.id.bottom_bar_rotate) != null);
        assertTrue(PictureDataManager.getInstance().getPictures().get(0).getPath().startsWith(PictureDirs.editDir));
        TestWait.tap(screen, activity.getString(R.string.scan_edit_confirm));
        // Both conditions are needed: the preview must be gone and the picture list back before
        // the save button can be tapped.
        idleUntil(() -> activity.findViewById(R.id.bottom_bar_rotate) == null
                && activity.findViewById(R.id.save_picure_recycler) != null);

        TestWait.tap(screen, activity.getString(R.string.pdf_picture_save_text));
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // An empty name is refused and the dialog stays up; a good one saves and closes it.
        TestWait.firstEditText(nameDialog.getWindow().getDecorView()).setText("");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling delivers the invalid-name toast before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.file_name_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());
        TestWait.firstEditText(nameDialog.getWindow().getDecorView()).setText("picked");
        nameDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A valid name dismisses the dialog at once, before the PDF exists.
        assertFalse(nameDialog.isShowing());
        File pdf = new File(AppPaths.SAVE_DIR, "picked.pdf");
        // A second AlertDialog, different from the name dialog, is the sign that the write has
        // finished and the PDF can be opened.
        idleUntil(() -> ShadowDialog.getLatestDialog() != nameDialog && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(2, document.getNumberOfPages());
            // Page one is 400 wide and 300 high: the 300 x 400 picture turned a quarter. Page two,
            // left alone, stays 500 wide.
            assertEquals(400, document.getPage(0).getMediaBox().getWidth(), 0.5);
            assertEquals(300, document.getPage(0).getMediaBox().getHeight(), 0.5);
            assertEquals(500, document.getPage(1).getMediaBox().getWidth(), 0.5);
        } finally {
            // The save folder outlives the test (the app's paths are set once a run).
            pdf.delete();
        }
    }

    /**
     * The camera page (type 2) asks for the camera first: refused, the screen closes; granted on a
     * device without a camera (as here), the page opens with nothing to shoot, and the shutter
     * takes no picture.
     */
    @Test
    public void theCameraPageNeedsThePermissionAndACamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Extra "scan_fragment" = 2 selects the camera page. The same intent is reused for both
        // launches below.
        Intent intent = new Intent(app, ChoosePictureActivity.class).putExtra("scan_fragment", 2);
        ChoosePictureActivity refused = Robolectric.buildActivity(ChoosePictureActivity.class, intent).setup().get();
        // Robolectric records the permission request instead of showing a system prompt, so the
        // refusal is delivered by calling onRequestPermissionsResult directly.
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());

        // Granting before the second build lets that activity start with the camera permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ChoosePictureActivity granted = Robolectric.buildActivity(ChoosePictureActivity.class, intent).setup().get();
        TestWait.tap(granted.getWindow().getDecorView(), granted.getString(R.string.scan_edit_take));
        // A second of looper time lets any delayed capture run before checking that none happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(granted.isFinishing());
        assertEquals(View.GONE, granted.findViewById(R.id.camera_bottom_bar_thumb_container).getVisibility());
        // An empty editor session for CameraFragment shows that no picture was taken, alongside
        // the hidden thumbnail.
        assertTrue(PictureEditorFactory.getInstance().getSession(granted, CameraFragment.class).isEmpty());
    }

    /**
     * Adjust (reached from the scan editor with its pictures): a picture ticked and deleted leaves
     * the list, and done hands the remaining pictures back by their origin paths.
     */
    @Test
    public void adjustHandsBackTheRemainingPictures() throws Exception {
        ArrayList<EditImage> pictures = new ArrayList<>();
        pictures.add(picture("page1.jpg", 200, 300));
        pictures.add(picture("page2.jpg", 300, 200));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdjustPictureActivity.class)
                .putExtra("edited_path", pictures).putExtra("pdf_refer", "scan");
        AdjustPictureActivity activity = Robolectric.buildActivity(AdjustPictureActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.adjust_picture_recycler);
        idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // Ticking a picture is what brings in the delete bar tapped next.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Picking slides the delete bar in.
        TestWait.tap(activity.getWindow().getDecorView(), activity.getString(R.string.scan_edit_delete));
        TestWait.tap(activity.getWindow().getDecorView(), activity.getString(R.string.scan_edit_confirm));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only page2's path comes back, so the item ticked at position 1 was page1. Origin and
        // edit paths are the same file here, so this checks which picture remains, not which path
        // field is used.
        assertEquals(Collections.singletonList(pictures.get(1).getOriginPath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra("_change_list"));
    }
}
