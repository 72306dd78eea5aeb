package cn.norvavio.pdf.scanner.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static cn.norvavio.pdf.share.TestWait.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.picture.AdjustPictureActivity;
import cn.norvavio.pdf.picture.SaveMiddlePictureActivity;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.model.ScanShape;
import cn.norvavio.pdf.scanner.view.CanvasView;
import cn.norvavio.pdf.share.TestReset;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * A scanned page opened in /scanner/edit/EditActivity is filtered, turned and written to
 * the edited file that the save screen is handed; the crop panel cuts it, and deleting the last page
 * closes the editor; save hands the edited pages on, leaving hands back no page, and adjust's new
 * order keeps each page's edits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanEditTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    /** A 40 x 20 picture, red on its left half and blue on its right. */
    private File picture(String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 20; y++) {
                bitmap.setPixel(x, y, x < 20 ? Color.RED : Color.BLUE);
            }
        }
        File file = folder.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper until the background pool has been quiet for a few rounds (500 rounds, 50 s at most). */
    private static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        int quiet = 0;
        long end = System.currentTimeMillis() + 50_000;
        for (int i = 0; i < 500 && quiet < 5 && System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
            Thread.sleep(10);
        }
    }

    static EditActivity open(ArrayList<String> paths) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/scanner/edit/EditActivity")
                .withStringArrayList("SCAN_PATH", paths).navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    @Test
    public void filtersTurnsAndWritesThePage() throws Exception {
        File page = picture("page.png");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(page.getPath());
        EditActivity activity = open(paths);
        ImageGalleryView gallery = activity.findViewById(R.id.viewpager);
        EditImage image = gallery.getCurrentShowScanBean();
        assertEquals(page.getPath(), image.getOriginPath());

        activity.onFilterChosen(FilterType.GRAY_SCALE);
        settle();
        tap(activity.getWindow().getDecorView(), activity.getString(R.string.scan_edit_rotate));
        settle();

        // The original stays as it was; the edited copy is grey and turned a quarter clockwise,
        // so the red left half is now the top.
        assertEquals(Color.RED, BitmapFactory.decodeFile(page.getPath()).getPixel(5, 5));
        Bitmap edited = BitmapFactory.decodeFile(image.getEditPath());
        assertEquals(20, edited.getWidth());
        assertEquals(40, edited.getHeight());
        int top = edited.getPixel(10, 5);
        int bottom = edited.getPixel(10, 35);
        assertEquals(Color.red(top), Color.green(top));
        assertEquals(Color.green(top), Color.blue(top));
        assertEquals(Color.red(bottom), Color.blue(bottom));
        assertNotEquals(top, bottom);
    }

    @Test
    public void cutsToTheCropShapeAndClosesWhenItsLastPageIsDeleted() throws Exception {
        File page = picture("crop.png");
        ArrayList<String> paths = new ArrayList<>();
        paths.add(page.getPath());
        EditActivity activity = open(paths);
        ImageGalleryView gallery = activity.findViewById(R.id.viewpager);
        EditImage image = gallery.getCurrentShowScanBean();

        // The crop panel starts on the whole picture; its left half, confirmed, is the page.
        tap(activity.getWindow().getDecorView(), activity.getString(R.string.scan_edit_all));
        settle();
        CanvasView canvas = (CanvasView) ((ViewGroup) activity.findViewById(R.id.cutView)).getChildAt(0);
        ScanShape shape = canvas.getData();
        assertEquals(40, shape.getmFullPointWidth());
        shape.getpRT().setX(20);
        shape.getpRB().setX(20);
        tap(activity.findViewById(R.id.cutView), activity.getString(R.string.scan_edit_confirm));
        settle();
        Bitmap edited = BitmapFactory.decodeFile(image.getEditPath());
        assertEquals(20, edited.getWidth());
        assertEquals(20, edited.getHeight());
        assertEquals(Color.RED, edited.getPixel(18, 10));

        // The adjust screen lists the page; deleting the only page removes its edited file, takes
        // it off that list (PicDelBroadcastReceiver) and closes the editor.
        activity.onAdjust();
        Robolectric.buildActivity(AdjustPictureActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup();
        assertEquals(image.getEditPath(), PictureDataManager.getInstance().getPicturePaths().get(0));
        tap(gallery.findViewWithTag(page.getPath()), activity.getString(R.string.scan_edit_delete));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(new File(image.getEditPath()).exists());
        assertFalse(PictureDataManager.getInstance().getPicturePaths().contains(image.getEditPath()));
    }

    /**
     * The first page's picture, shown while the seventh page is open (the gallery keeps five pages
     * either side), leaves paging and filters on.
     */
    @Test
    public void showingThePictureOfAPageOutOfViewKeepsPagingOn() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            paths.add(picture("page" + i + ".png").getPath());
        }
        EditActivity activity = open(paths);
        ImageGalleryView gallery = activity.findViewById(R.id.viewpager);
        gallery.setCurrentItem(0, false);
        EditImage first = gallery.getCurrentShowScanBean();
        gallery.setCurrentItem(6, false);
        settle();
        assertNull(gallery.findViewWithTag(first.getOriginPath()));

        gallery.setItemBitmap(first, BitmapFactory.decodeFile(first.getOriginPath()));
        assertTrue(gallery.isScrollable());
        assertTrue(activity.onFilterChosen(FilterType.GRAY_SCALE));
    }

    /**
     * Save hands the edited pages on to the save screen (/picture/scaner/SaveMiddlePictureActivity,
     * which writes the PDF); back shuts the open filter panel first, then asks, and leaving hands
     * back no page.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void saveHandsTheEditedPagesOnAndLeavingHandsBackNone() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("saved.png").getPath());
        EditActivity activity = open(paths);
        EditImage image = ((ImageGalleryView) activity.findViewById(R.id.viewpager)).getCurrentShowScanBean();
        activity.onFilterChosen(FilterType.GRAY_SCALE);
        settle();

        tap(activity.getWindow().getDecorView(), activity.getString(R.string.scan_edit_save));
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(SaveMiddlePictureActivity.class.getName(), save.getComponent().getClassName());
        ArrayList<EditImage> pages = (ArrayList<EditImage>) save.getSerializableExtra("edited_path");
        assertEquals(image.getEditPath(), pages.get(0).getEditPath());
        Bitmap edited = BitmapFactory.decodeFile(pages.get(0).getEditPath());
        assertEquals(Color.red(edited.getPixel(5, 5)), Color.blue(edited.getPixel(5, 5)));

        ShadowDialog.reset();
        activity.onBackPressed();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        for (int i = 0; i < 3 && ShadowDialog.getLatestDialog() == null; i++) {
            activity.onBackPressed();
            settle();
        }
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getStringArrayListExtra("SCAN_PATH").isEmpty());
    }

    /**
     * Adjust (request 1024) hands back the pages in a new order: each page keeps its edits; an
     * empty list closes the editor.
     */
    @Test
    public void adjustReordersThePagesWithTheirEditsAndAnEmptyListCloses() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture("first.png").getPath());
        paths.add(picture("second.png").getPath());
        EditActivity activity = open(paths);
        ImageGalleryView gallery = activity.findViewById(R.id.viewpager);
        gallery.setCurrentItem(0, false);
        EditImage first = gallery.getCurrentShowScanBean();
        activity.onFilterChosen(FilterType.GRAY_SCALE);
        settle();

        activity.onAdjust();
        ShadowActivity.IntentForResult adjust = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AdjustPictureActivity.class.getName(), adjust.intent.getComponent().getClassName());
        ArrayList<String> order = new ArrayList<>();
        order.add(paths.get(1));
        order.add(paths.get(0));
        shadowOf(activity).receiveResult(adjust.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("_change_list", order));
        settle();
        gallery.setCurrentItem(1, false);
        assertSame(first, gallery.getCurrentShowScanBean());
        assertEquals(paths.get(0), first.getOriginPath());
        assertNotEquals(first.getOriginPath(), first.getEditPath());
        assertFalse(activity.isFinishing());

        activity.onAdjust();
        adjust = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(adjust.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("_change_list", new ArrayList<>()));
        assertTrue(activity.isFinishing());
    }
}
