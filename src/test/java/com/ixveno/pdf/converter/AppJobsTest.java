package com.ixveno.pdf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.fileBrowse.allDocument.SendAllDocumentActivity;

import com.ixveno.pdf.converter.main.document.type.PDFTypeDocumentActivity;
import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;

import convertserver.ConvertServer;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app part's jobs 3 to 10, each reached as the app reaches it: from MainActivity's tabs, a
 * screen's route, or an intent to the launcher; conversions go to the conversion server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ConvertServer server;

    @Before
    public void setUp() throws Exception {
        server = ConvertServer.start(folder.newFolder("server"));
        // the host's primary storage, with the start permissions granted by the user
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until a view under root shows just the text (or 20 s pass). */
    private static View waitFor(View root, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(view -> !text.contentEquals(((TextView) view).getText()) || !view.isShown());
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    private static View waitFor(Activity activity, String text) throws InterruptedException {
        return waitFor(activity.getWindow().getDecorView(), text);
    }

    private static View waitFor(Dialog dialog, String text) throws InterruptedException {
        return waitFor(dialog.getWindow().getDecorView(), text);
    }

    /** Taps what shows the text: the nearest view up from it that takes clicks. */
    private static void tap(View shown, String text) {
        View view = shown;
        for (assertNotNull("no " + text + " on screen", view); !view.hasOnClickListeners(); ) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, String text) throws InterruptedException {
        tap(waitFor(activity, text), text);
    }

    private static void tap(Dialog dialog, String text) throws InterruptedException {
        tap(waitFor(dialog, text), text);
    }

    /** Creates the screen that the app started last. */
    private Activity started() throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A one-page PDF with the text, on the phone's storage. */
    private static File pdf(String name, String text) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage();
            doc.addPage(page);
            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                content.beginText();
                content.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA), 12);
                content.newLineAtOffset(72, 700);
                content.showText(text);
                content.endText();
            }
            doc.save(file);
        }
        return file;
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Job 4: the Documents tab's PDF slot lists the phone's PDFs; a file opens the type chooser,
     * whose PDF-to-Word starts the conversion with its progress dialog, which then opens the result sheet.
     */
    @Test
    public void documentsTabTypeChooserConvertsAndOpensTheResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        File src = pdf("report.pdf", "Quarterly report");
        MainActivity main = main();
        main.findViewById(R.id.rb_tab_document).performClick();
        tap(main, main.getString(R.string.pdf_text));
        Activity typeDocuments = started();
        assertEquals(PDFTypeDocumentActivity.class, typeDocuments.getClass());

        tap(typeDocuments, src.getName());
        Dialog chooser = ShadowDialog.getLatestDialog();
        tap(chooser, main.getString(R.string.pdf_converter_from_to,
                main.getString(R.string.pdf_text), main.getString(R.string.pdf_converter_word)));
        assertFalse(chooser.isShowing());
        // the host is on mobile data: the app asks before it converts
        Dialog mobileData = ShadowDialog.getLatestDialog();
        tap(mobileData, main.getString(R.string.pdf_converter_convert_btn_convert));
        Dialog progress = nextDialog(mobileData);
        assertNotNull(waitFor(progress, src.getName()));
        tap(progress, main.getString(R.string.convert_result_share));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent result = shadowOf(app).getNextStartedActivity();
        assertEquals(PDFConverterShareOpenActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("pdf2docx", result.getStringExtra("_converter_method"));
    }

    /** Runs the main looper until a dialog after the given one shows (or 10 s pass). */
    private static Dialog nextDialog(Dialog previous) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; ShadowDialog.getLatestDialog() == previous
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Job 3: the home page shows the server's remaining conversions; a card opens the chooser. */
    @Test
    public void homeCardOpensTheChooserForItsConversion() throws Exception {
        MainActivity main = main();
        assertNotNull(waitFor(main, main.getString(R.string.pdf_home2_head_title_has_count,
                ConvertServer.MAX_FREE_TIMES)));

        tap(main, main.getString(R.string.pdf_tool_format_transform_string,
                main.getString(R.string.pdf_memo_easy_pdf), main.getString(R.string.pdf_memo_easy_word)));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(SendAllDocumentActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("pdf2docx", chooser.getStringExtra("_converter_method"));
        assertEquals(4, chooser.getIntExtra("_converter_file_suffix", 0));
        assertTrue(chooser.getBooleanExtra("all_document_choose_mode", false));
        assertFalse(main.isFinishing());
    }
}
