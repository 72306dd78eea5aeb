/*
 * Drives the PDF-to-picture flow end to end under Robolectric with native graphics, so rendered
 * bitmaps carry real pixels. A three-page PDF is built with PDFBox and opened through
 * DocumentManager. Its document is handed to Convert2PicManager and PageRenderCache, then exported
 * by PicExportController, and the output files are decoded and checked for orientation and pixel
 * colour. Further tests cover an empty page selection, a locked file whose password dialog is
 * cancelled, and the full Convert2PicActivity route from preview through page grid and one-page
 * screen to the picture preview's share intent. Opening and exporting report through callbacks, so
 * each result is put in an AtomicReference and polled with idleUntil before any assertion reads
 * it.
 */
package cn.norvavio.pdf.converter.library.pdf2pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.document.cache.DocumentManager;
import cn.norvavio.pdf.converter.library.document.cache.open.PDFOpenFile;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.converter.library.pdf2pic.pageselect.PageSelectFragment;
import cn.norvavio.pdf.converter.library.pdf2pic.preview.Convert2PicPreviewFragment;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.PageRenderCache;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.select.ThumbnailSelectFragment;
import cn.norvavio.pdf.converter.library.pdf2pic.tools.ExportCallback;
import cn.norvavio.pdf.converter.library.pdf2pic.tools.PicExportController;
import cn.norvavio.pdf.picture.PicturePreviewActivity;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;

import com.alibaba.android.arouter.launcher.ARouter;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * A PDF is opened as Convert2PicActivity opens it, and the picked pages are exported
 * as pictures by the export controller the preview and selection screens use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Convert2PicJobTest {

    /**
     * Each test gets a fresh directory for its PDF and its output folders, and JUnit deletes it
     * afterwards, so the fixed file names below never meet a leftover file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Runs before every test because the managers used below are reached as process-wide
        // singletons through getInstance, and a document opened by one test would otherwise still
        // be held when the next one starts.
        TestReset.singletons();
    }

    /** Three pages: A4 portrait, A4 landscape, A4 portrait; each with a red square. */
    private File pdf() throws Exception {
        // The fixed name is safe to reuse only because the temporary folder is new for each test.
        File file = new File(folder.getRoot(), "slides.pdf");
        try (PDDocument doc = new PDDocument()) {
            // The middle size swaps A4's width and height, giving an 842 x 595 point page, so the
            // file has one landscape page between two 595 x 842 portrait ones.
            PDRectangle[] sizes = {PDRectangle.A4,
                    new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()), PDRectangle.A4};
            for (PDRectangle size : sizes) {
                PDPage page = new PDPage(size);
                doc.addPage(page);
                // The try-with-resources closes the content stream before the next page is added
                // and before doc.save, so each drawing is written into its page.
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    // RGB (1, 0, 0) is pure red, and addRect takes x, y, width and height in
                    // points from the page's bottom-left corner, so the square spans 100..300
                    // points on both axes.
                    content.setNonStrokingColor(1f, 0f, 0f);
                    content.addRect(100, 100, 200, 200);
                    content.fill();
                }
            }
            doc.save(file);
        }
        return file;
    }

    /**
     * Waits until a callback has stored a value; a callback that never fires makes the wait run
     * into its time limit instead of hanging.
     */
    private void idleUntil(AtomicReference<?> ref) throws Exception {
        idleUntil(() -> ref.get() != null);
    }

    private static void idleUntil(BooleanSupplier done) throws Exception {
        // The limit is 30000 ms in all, with a 200 ms step between checks of the condition.
        TestWait.idleUntil(done, 30000, Duration.ofMillis(200));
    }

    /** Taps the view with the id in the item of the given position of the screen's list. */
    private static void tapItem(RecyclerView list, int position, int id) throws Exception {
        // A view holder exists only after the list has laid out and bound that position, so the
        // wait prevents a null holder on the next line.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Idling runs the work the click posts, such as a fragment transaction or an adapter
        // refresh, before the caller's next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen that the activity starts, past its storage permission's requests. */
    private static Intent nextStarted(android.app.Activity activity) throws Exception {
        // The lambda can't assign a local variable, so the intent it accepts is kept in this
        // reference and read after the wait.
        AtomicReference<Intent> found = new AtomicReference<>();
        idleUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Each getNextStartedActivity call consumes one recorded start, so a permission
            // request is dropped here and the loop keeps polling until a real screen's intent
            // arrives.
            if (next != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
                found.set(next);
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        // decodeByteArray returns null for bytes that are not an image, which makes the caller's
        // getWidth fail instead of passing silently.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void thePickedPagesAreExportedOnePictureEach() throws Exception {
        // setup takes the activity through create, start and resume, so it can serve as the
        // context and host the dialogs used by opening and export.
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        File src = pdf();
        AtomicReference<PDFDocument> opened = new AtomicReference<>();
        DocumentManager.getInstance().openPDF(src.getPath(), null, activity, new PDFOpenFile.OpenCallback() {
            @Override
            public void onOpenFail(int reason) {
            }

            @Override
            public void onOpenSuccess(PDFDocument document) {
                // The manager and render cache get the document as soon as it is open;
                // getTotalPageCount and getConvertParams below read from the manager initialized
                // here.
                Convert2PicManager.getInstance().initialize(activity.getApplicationContext(), document, src.getPath());
                PageRenderCache.getInstance().setDocument(document);
                // The reference is set last, so when the wait on it ends, both the manager and the
                // cache are already initialized.
                opened.set(document);
            }
        });
        idleUntil(opened);
        assertNotNull(opened.get());
        assertEquals(3, Convert2PicManager.getInstance().getTotalPageCount());

        Convert2PicOptions options = Convert2PicManager.getInstance().getConvertParams();
        options.setNeedSave(true);
        options.setAutoRotate(true);
        options.setOutputPath(folder.newFolder("pictures").getPath());
        // Indices are zero-based: 1 is the second page (842 x 595, landscape) and 2 is the third
        // (595 x 842, portrait), which is what the orientation checks below expect.
        options.setSelectedPages(Arrays.asList(1, 2));
        AtomicReference<List<File>> exported = new AtomicReference<>();
        new PicExportController(activity).convert(options, src.getPath(), false, new ExportCallback<List<File>>() {
            @Override
            public void onSuccess(List<File> files) {
                exported.set(files);
            }

            @Override
            public void onFailed() {
            }
        });
        idleUntil(exported);

        // One file comes back per picked page, and the list follows the pick order, landscape page
        // first.
        assertEquals(2, exported.get().size());
        Bitmap landscape = decode(exported.get().get(0));
        Bitmap portrait = decode(exported.get().get(1));
        // With auto-rotate switched on, the landscape page still comes out wider than tall.
        assertTrue(landscape.getWidth() > landscape.getHeight());
        assertTrue(portrait.getHeight() > portrait.getWidth());
        // The red square sits 100..300 points from the bottom left of the 595 x 842 point page.
        int x = portrait.getWidth() * 200 / 595;
        // Bitmap rows count down from the top while PDF y counts up from the bottom, so the
        // square's centre at 200 points up becomes height − height·200/842; a picture 842 px tall
        // gives y = 642.
        int y = portrait.getHeight() - portrait.getHeight() * 200 / 842;
        // OR-ing in 0xff000000 forces full alpha so that only the RGB channels are compared
        // against opaque red.
        assertEquals(0xffff0000, portrait.getPixel(x, y) | 0xff000000);
    }

    /** With no page picked nothing is exported: the controller asks to pick pages again. */
    @Test
    public void noPickedPageExportsNothing() throws Exception {
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // No document is opened and the options are fresh, so the call must stop at the empty
        // selection without reaching a file.
        Convert2PicOptions options = new Convert2PicOptions();
        options.setSelectedPages(new ArrayList<>());
        AtomicReference<List<File>> exported = new AtomicReference<>();
        new PicExportController(activity).convert(options, pdf().getPath(), false, new ExportCallback<List<File>>() {
            @Override
            public void onSuccess(List<File> files) {
                exported.set(files);
            }

            @Override
            public void onFailed() {
            }
        });
        // One idle runs the toast the controller posts; onSuccess is never called, so the
        // reference stays null.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(exported.get());
        assertEquals(activity.getString(R.string.pdf_convert_pic_re_select_toast), ShadowToast.getTextOfLatestToast());
    }

    /** A locked PDF whose password dialog is cancelled is closed again in the engine. */
    @Test
    public void aLockedPdfWhosePasswordIsCancelledIsClosed() throws Exception {
        // The engine's handle table is the static OBJECTS map of kwopdf.Handles, read by
        // reflection, and its size counts the handles open in the engine.
        java.lang.reflect.Field handles = Class.forName("kwopdf.Handles").getDeclaredField("OBJECTS");
        handles.setAccessible(true);
        java.util.Map<?, ?> open = (java.util.Map<?, ?>) handles.get(null);
        // Only the change in size is asserted, so handles left by earlier tests in this process do
        // not matter.
        int before = open.size();
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        // The one-page file is locked with a password, so DocumentManager can't open it without
        // asking for that password.
        File locked = cn.norvavio.pdf.viewer.TestPdfs.make(folder.newFile("locked.pdf"), 1, "secret",
                new org.apache.pdfbox.pdmodel.encryption.AccessPermission());
        AtomicReference<Integer> failure = new AtomicReference<>();
        DocumentManager.getInstance().openPDF(locked.getPath(), null, activity, new PDFOpenFile.OpenCallback() {
            @Override
            public void onOpenFail(int reason) {
                failure.set(reason);
            }

            @Override
            public void onOpenSuccess(PDFDocument document) {
            }
        });
        // The password dialog is already showing while the engine holds the file, which the next
        // check confirms with one extra handle.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(before + 1, open.size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the negative button's handler close the file and report onOpenFail before
        // the counts are compared.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(failure.get());
        // Back to the starting size: the handle opened for the prompt has been released.
        assertEquals(before, open.size());
    }

    /**
     * As the app opens it (PDFConverterProcedure's route with saving on): "select pages" opens the
     * page grid with every page picked; Select all drops them there and pages 2 and 3 are picked,
     * page 3 is opened in the one-page screen and dropped with its tick box, Cancel goes back to
     * the grid, and its convert exports page 2 alone; the result screen shows and shares it.
     */
    @Test
    public void pagesPickedInTheGridAndThePageScreenAreTheOnesExported() throws Exception {
        File src = pdf();
        // Under Robolectric the navigation only records the start, so the recorded intent is
        // fetched next and the activity is built from it with the route's extras.
        ARouter.getInstance().build("/converterLibrary/Convert2PicActivity")
                .withString("key_convert2pic_file_path", src.getPath())
                .withBoolean("key_convert2pic_need_save", true)
                .navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Convert2PicActivity activity = Robolectric.buildActivity(Convert2PicActivity.class, intent).setup().get();
        // The preview fragment shows up only after the file has been opened, so the wait is polled
        // rather than run once.
        idleUntil(() -> activity.findFragment(Convert2PicPreviewFragment.class) != null);
        shadowOf(Looper.getMainLooper()).idle();
        // The first screen shows the file's first page (its red square) drawn across the item.
        RecyclerView pageList = activity.findViewById(R.id.pdf_convert_pic_preview_list);
        AtomicReference<Bitmap> first = new AtomicReference<>();
        idleUntil(() -> {
            RecyclerView.ViewHolder item = pageList.findViewHolderForAdapterPosition(0);
            ImageView image = item == null ? null : item.itemView.findViewById(R.id.pdf_convert_pic_preview_page_image);
            // A drawable is accepted only when it is as wide as its ImageView, so an image drawn
            // at another size is skipped and the loop polls again.
            if (image != null && image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == image.getWidth()) {
                first.set(((BitmapDrawable) image.getDrawable()).getBitmap());
            }
            return first.get() != null;
        });
        // The scale is bitmap pixels per PDF point across the 595-point page width.
        float scale = first.get().getWidth() / 595f;
        // The square's centre is 200 points from the left and 842 − 200 = 642 points from the top;
        // a 1080 px item gives a scale of about 1.815, so the pixel read is (363, 1165).
        assertEquals(0xffff0000, first.get().getPixel((int) (200 * scale), (int) (642 * scale)) | 0xff000000);

        activity.findViewById(R.id.pdf_convert_pic_preview_select).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment grid = activity.findFragment(ThumbnailSelectFragment.class);
        assertNotNull(grid);
        RecyclerView pages = grid.getView().findViewById(R.id.recycler_view);
        assertEquals(3, pages.getAdapter().getItemCount());
        // All pages start picked, so Select all clears them, and the two taps that follow leave
        // exactly pages 2 and 3 picked.
        TestWait.tap(grid.getView(), activity.getString(R.string.pdf_convert_pic_select_all));
        // Positions are zero-based: position 1 is page 2.
        tapItem(pages, 1, R.id.iv_selector);
        tapItem(pages, 2, R.id.iv_selector);
        // A tap on the thumbnail's body rather than its selector opens the one-page screen for
        // page 3.
        tapItem(pages, 2, R.id.rl_thumbnail_item);

        Fragment pageScreen = activity.findFragment(PageSelectFragment.class);
        assertNotNull(pageScreen);
        View root = pageScreen.getView();
        // The one-page screen numbers pages from 1, so position 2 is shown as page 3.
        assertEquals(activity.getString(R.string.pdf_convert_pic_page_index, 3),
                ((android.widget.TextView) root.findViewById(R.id.pdf_page_select_index)).getText().toString());
        // Unticking here removes page 3 from the selection the grid keeps, which is why only one
        // picture is exported.
        root.findViewById(R.id.pdf_page_select_checkbox).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel returns to the grid without undoing the untick made on the one-page screen.
        TestWait.tap(root, activity.getString(R.string.cancel));
        activity.findFragment(ThumbnailSelectFragment.class).getView().findViewById(R.id.tv_convert).performClick();

        // The activity finishes once the export has completed, so only after this wait are the
        // files on disk to be counted.
        idleUntil(() -> activity.isFinishing());
        assertTrue(activity.isFinishing());
        // saved beside the other pictures of this file, under the download folder
        File[] exported = new File(Convert2PicManager.getCacheDir(src)).listFiles();
        // A single file shows that the untick on the one-page screen held, and its landscape shape
        // below shows that the file is page 2.
        assertEquals(1, exported.length);
        Bitmap picture = decode(exported[0]);
        assertTrue(picture.getWidth() > picture.getHeight());

        // The picture opens in /picture/preview/PicturePreviewActivity, which shares it.
        Intent preview = nextStarted(activity);
        // nextStarted skips the storage permission requests, so this is the first real screen
        // started after the export.
        assertEquals(PicturePreviewActivity.class.getName(), preview.getComponent().getClassName());
        PicturePreviewActivity result = Robolectric.buildActivity(PicturePreviewActivity.class, preview).setup().get();
        assertEquals("1", ((TextView) result.findViewById(cn.norvavio.pdf.picture.R.id.picture_preview_title)).getText().toString());
        // The device's share sheet answers the chooser.
        ResolveInfo sheet = new ResolveInfo();
        // The shadow package manager resolves nothing on its own, so a system chooser is
        // registered for ACTION_CHOOSER before the share button is pressed.
        sheet.activityInfo = new ActivityInfo();
        sheet.activityInfo.packageName = "android";
        sheet.activityInfo.name = "ChooserActivity";
        shadowOf(result.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), sheet);
        result.findViewById(cn.norvavio.pdf.picture.R.id.picture_preview_share).performClick();
        // The chooser wraps the actual send intent in EXTRA_INTENT, which is where the stream
        // extra is read from.
        Intent send = nextStarted(result).getParcelableExtra(Intent.EXTRA_INTENT);
        // The picture goes out as the app's content Uri, which the system lets other apps read.
        Uri shared = (Uri) send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content", shared.getScheme());
        // Opening the Uri through the content resolver and matching the decoded width shows that
        // the shared Uri really serves the exported picture.
        assertEquals(picture.getWidth(), BitmapFactory.decodeStream(result.getContentResolver().openInputStream(shared)).getWidth());
    }
}
