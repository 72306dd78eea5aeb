package cn.norvavio.pdf.converter.library.pdf2pic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.document.cache.DocumentManager;
import cn.norvavio.pdf.converter.library.document.cache.open.PDFOpenFile;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.PageRenderCache;
import cn.norvavio.pdf.converter.library.pdf2pic.tools.ExportCallback;
import cn.norvavio.pdf.converter.library.pdf2pic.tools.PicExportController;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 27: a PDF is opened as Convert2PicActivity opens it, and the picked pages are exported
 * as pictures by the export controller the preview and selection screens use.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Convert2PicJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Three pages: A4 portrait, A4 landscape, A4 portrait; each with a red square. */
    private File pdf() throws Exception {
        File file = new File(folder.getRoot(), "slides.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDRectangle[] sizes = {PDRectangle.A4,
                    new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()), PDRectangle.A4};
            for (PDRectangle size : sizes) {
                PDPage page = new PDPage(size);
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.setNonStrokingColor(1f, 0f, 0f);
                    content.addRect(100, 100, 200, 200);
                    content.fill();
                }
            }
            doc.save(file);
        }
        return file;
    }

    private void idleUntil(AtomicReference<?> ref) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void thePickedPagesAreExportedOnePictureEach() throws Exception {
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        File src = pdf();
        AtomicReference<PDFDocument> opened = new AtomicReference<>();
        DocumentManager.getInstance().openPDF(src.getPath(), null, activity, new PDFOpenFile.OpenCallback() {
            @Override
            public void onOpenFail(int reason) {
            }

            @Override
            public void onOpenSuccess(PDFDocument document) {
                Convert2PicManager.getInstance().initialize(activity.getApplicationContext(), document, src.getPath());
                PageRenderCache.getInstance2().setDocument(document);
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

        assertEquals(2, exported.get().size());
        Bitmap landscape = decode(exported.get().get(0));
        Bitmap portrait = decode(exported.get().get(1));
        assertTrue(landscape.getWidth() > landscape.getHeight());
        assertTrue(portrait.getHeight() > portrait.getWidth());
        // The red square sits 100..300 points from the bottom left of the 595 x 842 point page.
        int x = portrait.getWidth() * 200 / 595;
        int y = portrait.getHeight() - portrait.getHeight() * 200 / 842;
        assertEquals(0xffff0000, portrait.getPixel(x, y) | 0xff000000);
    }

    /** With no page picked nothing is exported: the controller asks to pick pages again. */
    @Test
    public void noPickedPageExportsNothing() throws Exception {
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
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
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(exported.get());
        assertEquals(activity.getString(R.string.pdf_convert_pic_re_select_toast), ShadowToast.getTextOfLatestToast());
    }
}
