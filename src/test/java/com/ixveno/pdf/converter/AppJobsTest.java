package com.ixveno.pdf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.share.constants.ShareConstants;
import cn.norvavio.pdf.share.util.PreferenceHelper;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.widgets.share.view.ShareDialogView;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;
import cn.norvavio.pdf.user.feedbackproblem.file.FeedbackFileItem;
import cn.norvavio.pdf.document.fileBrowse.allDocument.SendAllDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;

import com.ixveno.pdf.converter.main.bootpage.splash.SplashActivity;
import com.ixveno.pdf.converter.main.document.type.PDFTypeDocumentActivity;
import com.ixveno.pdf.converter.main.typeChoose.PDFConvertTaskNotifyCallback;
import com.ixveno.pdf.converter.main.typeChoose.PDFConverterTypeChooseVM;
import com.ixveno.pdf.converter.ratedialog.RateDialog;
import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;

import convertserver.ConvertServer;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app part's screens and the failure paths under them, each reached as the app reaches it:
 * from MainActivity's tabs, a screen's route, or an intent to the launcher; conversions go to the
 * conversion server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ConvertServer server;
    private ServerSocket silent;

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
        server = ConvertServer.start(folder.newFolder("server"));
        // the host's primary storage, with the start permissions granted by the user
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() throws IOException {
        if (silent != null) {
            silent.close();
        } else {
            server.stop();
        }
    }

    /** Runs the main looper until a view under root shows just the text (or 30 s pass). */
    private static View waitFor(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        TestWait.idleUntil(() -> {
            root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(view -> !text.contentEquals(((TextView) view).getText()) || !view.isShown());
            return !found.isEmpty();
        }, 30000, Duration.ofMillis(100));
        return found.isEmpty() ? null : found.get(0);
    }

    private static View waitFor(Activity activity, String text) {
        return waitFor(activity.getWindow().getDecorView(), text);
    }

    private static View waitFor(Dialog dialog, String text) {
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

    private static void tap(Activity activity, String text) {
        tap(waitFor(activity, text), text);
    }

    private static void tap(Dialog dialog, String text) {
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
     * The Documents tab's PDF slot lists the phone's PDFs; a file opens the type chooser,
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

    /** The search of a type list opens the search screen for the list's result. */
    @Test
    public void typeListSearchOpensTheSearchForItsResult() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/converter/main/typeDocumentActivity")
                .withInt("_converter_file_suffix", 4).navigation(app);
        Activity typeDocuments = started();
        typeDocuments.findViewById(R.id.search_button).performClick();
        ShadowActivity.IntentForResult search = shadowOf(typeDocuments).getNextStartedActivityForResult();
        assertNotNull(search);
        assertEquals(SearchDocumentActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(153, search.requestCode);
    }

    /** Runs the main looper until a dialog after the given one shows (or 10 s pass). */
    private static Dialog nextDialog(Dialog previous) {
        TestWait.idleUntil(() -> ShadowDialog.getLatestDialog() != previous, 10000, Duration.ofMillis(100));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * A one-paragraph Word file on the phone's storage, to PDF in the convert screen, opened as the
     * all-documents chooser opens it.
     */
    private Activity convertScreen(String name, String text) throws Exception {
        File docx = new File(Environment.getExternalStorageDirectory(), name);
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(docx)) {
            doc.createParagraph().createRun().setText(text);
            doc.write(out);
        }
        ARouter.getInstance().build("/converter/convert/ConvertActivity")
                .withString("_converter_method", "docx2pdf")
                .withBoolean("convert_activity_to_list", true)
                .withStringArrayList("_convert_select_files", new ArrayList<>(Collections.singletonList(docx.getPath())))
                .navigation(app);
        Activity convert = started();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return convert;
    }

    /**
     * The convert screen, opened as the all-documents chooser opens it, converts the picked
     * file through the server into the download folder.
     */
    @Test
    public void convertScreenConvertsEachFileAndOffersItsResult() throws Exception {
        Activity convert = convertScreen("minutes.docx", "Minutes of the meeting");
        tap(ShadowDialog.getLatestDialog(), app.getString(R.string.pdf_converter_convert_btn_convert));
        assertNotNull(waitFor(convert, app.getString(R.string.public_convert_ok)));
        // the result is in the app's download folder
        assertTrue(new File(PdfConverterMgr.getDownloadDir(), "minutes.pdf").exists());
    }

    /** A finished pdf2docx task in the ConverterItem table, its result in the download folder. */
    private static ConverterItem finished(File src, String result) throws IOException {
        File target = new File(PdfConverterMgr.getDownloadDir(), result);
        assertTrue(target.createNewFile());
        ConverterItem item = new ConverterItem();
        item.setMethod("pdf2docx");
        item.setSrcFilePaths(src.getPath());
        item.setTargetFilePaths(target.getPath());
        item.setState(Integer.MIN_VALUE);
        item.setUpdateTime(System.currentTimeMillis());
        PropertyStore.getInstance().getConverterItemDao().insert(item);
        return item;
    }

    /**
     * The result sheet, opened as the progress dialog opens it, renames the result: the
     * typed name keeps the file's suffix, and the task's row follows the file.
     */
    @Test
    public void resultSheetRenamesTheResult() throws Exception {
        ConverterItem item = finished(pdf("budget.pdf", "Budget"), "budget.docx");
        ARouter.getInstance().build("/converter/main/shareOpenActivity")
                .withString("_converter_method", "pdf2docx")
                .withStringArrayList("_converter_path", item.getSrcFilePaths())
                .navigation(app);
        Activity sheet = started();
        tap(sheet, app.getString(R.string.pdf_convert_action_rename));
        Dialog rename = ShadowDialog.getLatestDialog();
        ((TextView) waitFor(rename, "budget")).setText("budget 2027");
        tap(rename, app.getString(R.string.rename_confirm));

        File renamed = new File(PdfConverterMgr.getDownloadDir(), "budget 2027.docx");
        assertTrue(renamed.exists());
        // the task's row takes the new name off the main thread
        TestWait.idleUntil(() -> {
            PropertyStore.getInstance().getConverterItemDao().refresh(item);
            return renamed.getPath().equals(item.getTargetFilePaths().get(0));
        }, 30000);
        assertEquals(renamed.getPath(), item.getTargetFilePaths().get(0));
    }

    /**
     * The converted-files screen lists the download folder's results; the pick screen (as
     * feedback opens it) returns the finished task that the user taps.
     */
    @Test
    public void convertedFilesListResultsAndAResultIsPicked() throws Exception {
        ConverterItem item = finished(pdf("survey.pdf", "Survey"), "survey.docx");
        ARouter.getInstance().build("/converter/main/convertedActivity").navigation(app);
        Activity converted = started();
        assertNotNull(waitFor(converted, "survey.docx"));

        ARouter.getInstance().build("/converter/feedback/ConverterSuccessFileActivity").navigation(app);
        Activity pick = started();
        tap(pick, "survey.docx");
        assertEquals(100, shadowOf(pick).getResultCode());
        FeedbackFileItem picked = (FeedbackFileItem) shadowOf(pick).getResultIntent().getSerializableExtra("_converter_path");
        assertEquals(item.getSrcFilePaths().get(0), picked.getFilePath());
    }

    /**
     * Starts the launcher with the intent and goes past the logo and the first-start pages where
     * they show (agree, then "Continue"); gives the intent that it hands to the main screen.
     */
    private Intent pastTheSplash(Intent launch) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                launch.setClass(app, SplashActivity.class)).setup().get();
        for (int step = 0; step < 8 && shadowOf(app).peekNextStartedActivity() == null; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step == 0 ? 4000 : 1000));
            View next = splash.findViewById(R.id.btn_agree) != null ? splash.findViewById(R.id.btn_agree)
                    : splash.findViewById(R.id.splash_title);
            if (next != null && shadowOf(app).peekNextStartedActivity() == null) {
                next.performClick();
            }
        }
        Intent mainIntent = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        return mainIntent;
    }

    /** A later start: no first-start pages; the welcome screen shows, then the main screen opens. */
    @Test
    public void laterStartShowsTheWelcomeThenMain() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        pastTheSplash(new Intent(launch));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(splash.findViewById(R.id.btn_agree));
        ArrayList<View> welcome = new ArrayList<>();
        splash.getWindow().getDecorView().findViewsWithText(welcome, app.getString(R.string.splash_welcome),
                View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, welcome.size());
        assertNull(shadowOf(app).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A VIEW intent for a PDF reaches the launcher; past the first-start pages the main
     * screen opens the type chooser for that file.
     */
    @Test
    public void viewIntentFromAnotherAppOpensTheTypeChooser() throws Exception {
        File letter = pdf("letter.pdf", "Letter");
        Intent mainIntent = pastTheSplash(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(letter), "application/pdf"));
        assertEquals(letter.getPath(), mainIntent.getStringExtra("external_file"));
        Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        assertNotNull(waitFor(chooser, app.getString(R.string.pdf_converter_from_to,
                app.getString(R.string.pdf_text), app.getString(R.string.pdf_converter_word))));
    }

    /**
     * The VIEW intent's refusals: a file of a type that the app does not convert reaches the main screen,
     * which says so and opens no chooser; a web address, which the app cannot read, brings no file.
     */
    @Test
    public void viewIntentsTheAppCannotConvertOpenNoChooser() throws Exception {
        File archive = new File(Environment.getExternalStorageDirectory(), "photos.zip");
        Files.write(archive.toPath(), new byte[] {'P', 'K', 3, 4});
        Intent mainIntent = pastTheSplash(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(archive), "application/zip"));
        assertEquals(archive.getPath(), mainIntent.getStringExtra("external_file"));
        Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.pdf_support_error), ShadowToast.getTextOfLatestToast());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertFalse(latest instanceof BottomSheetDialog && latest.isShowing());

        mainIntent = pastTheSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/report.pdf")));
        assertTrue(TextUtils.isEmpty(mainIntent.getStringExtra("external_file")));
    }

    /**
     * The History tab lists a finished task from the ConverterItem table; a tap shares its
     * result; its Feedback opens the feedback page.
     */
    @Test
    public void historyListsAFinishedTaskAndItsResultOpens() throws Exception {
        ConverterItem item = finished(pdf("invoice.pdf", "Invoice"), "invoice.docx");
        File target = new File(item.getTargetFilePaths().get(0));

        MainActivity main = main();
        historyTab(main);
        Dialog before = ShadowDialog.getLatestDialog();
        tap(main, target.getName());
        Dialog share = nextDialog(before);
        assertTrue(share instanceof ShareDialogView && share.isShowing());

        share.dismiss();
        TestWait.tap(main.getWindow().getDecorView(), main.getString(R.string.history_feedback));
        assertEquals(AboutFeedBackProblemActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * History's retry: a task that failed on the server shows in History with its retry button, which
     * converts the file again; the finished task's result shows in the list.
     */
    @Test
    public void historyRetriesAFailedTask() throws Exception {
        File src = pdf("receipt.pdf", "Receipt");
        ConverterItem item = new ConverterItem();
        item.setMethod("pdf2docx");
        item.setSrcFilePaths(src.getPath());
        item.setState(ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR);
        item.setUpdateTime(System.currentTimeMillis());
        PropertyStore.getInstance().getConverterItemDao().insert(item);

        MainActivity main = main();
        historyTab(main);
        assertNotNull(waitFor(main, main.getString(R.string.converter_task_status_task_failed)));
        TestWait.tap(main.getWindow().getDecorView(), main.getString(R.string.convert_retry));
        Dialog mobileData = ShadowDialog.getLatestDialog();
        tap(mobileData, main.getString(R.string.pdf_converter_convert_btn_convert));
        assertNotNull(waitFor(main, "receipt.docx"));
        assertTrue(new File(PdfConverterMgr.getDownloadDir(), "receipt.docx").exists());
    }

    /** History's end: a task waiting on the server shows in History with its stop, which ends the task. */
    @Test
    public void historyEndsARunningTask() throws Exception {
        silentServer();
        File src = pdf("memo.pdf", "Memo");
        MainActivity main = main();
        PDFConverterTypeChooseVM.getDialog(main, src.getPath()).show();
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.pdf_converter_from_to,
                main.getString(R.string.pdf_text), main.getString(R.string.pdf_converter_word)));
        Dialog mobileData = ShadowDialog.getLatestDialog();
        tap(mobileData, main.getString(R.string.pdf_converter_convert_btn_convert));
        tap(nextDialog(mobileData), main.getString(R.string.convert_run_in_background));

        historyTab(main);
        assertNotNull(waitFor(main, src.getName()));
        TestWait.tap(main.getWindow().getDecorView(), main.getString(R.string.convert_stop));
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.converter_w_terminate_dialog_exit));
        // ended by the user (155): the row offers a retry
        assertNotNull(waitFor(main, main.getString(R.string.converter_task_status_file_failed)));
    }

    /**
     * Opens the History tab as the user does; its pager scrolls to the page as the frames that a
     * device draws carry the scroll on (the test draws none).
     */
    private static void historyTab(MainActivity main) {
        main.findViewById(R.id.rb_tab_history).performClick();
        ViewPager pager = main.findViewById(R.id.ac_main_body);
        TestWait.idleUntil(() -> {
            pager.computeScroll();
            return pager.getScrollX() == pager.getCurrentItem() * pager.getWidth();
        }, 5000, Duration.ofMillis(100));
    }

    /** The home page shows the server's remaining conversions; a card opens the chooser. */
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

    /**
     * A conversion sent to the background from its progress dialog reports through the
     * notification service; the finished task's notification opens the History tab with its file.
     */
    @Test
    public void conversionInTheBackgroundEndsInACompletedNotification() throws Exception {
        File src = pdf("notes.pdf", "Notes");
        MainActivity main = main();
        // as the main screen shows it for a file from another app
        PDFConverterTypeChooseVM.getDialog(main, src.getPath()).show();
        Dialog chooser = ShadowDialog.getLatestDialog();
        tap(chooser, main.getString(R.string.pdf_converter_from_to,
                main.getString(R.string.pdf_text), main.getString(R.string.pdf_converter_word)));
        Dialog mobileData = ShadowDialog.getLatestDialog();
        tap(mobileData, main.getString(R.string.pdf_converter_convert_btn_convert));
        tap(nextDialog(mobileData), main.getString(R.string.convert_run_in_background));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String completed = app.getString(R.string.convert_notify_completed);
        Notification[] done = new Notification[1];
        TestWait.idleUntil(() -> {
            for (Intent update; (update = shadowOf(app).getNextStartedService()) != null; ) {
                Robolectric.buildIntentService(PDFConvertTaskNotifyCallback.NotificationIntentService.class, update)
                        .create().startCommand(0, 1);
            }
            for (Notification shown : shadowOf(notifications).getAllNotifications()) {
                if (completed.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                    done[0] = shown;
                }
            }
            return done[0] != null;
        }, 20000, Duration.ofMillis(100));
        assertNotNull(done[0]);
        assertEquals(src.getName(), done[0].extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = shadowOf(done[0].contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("_v_p_index", 0));
        assertEquals(Collections.singletonList(src.getPath()), open.getStringArrayListExtra("_converter_path"));
    }

    /** Once the task is in the background, its next phase goes to its notification. */
    @Test
    public void aTaskInTheBackgroundShowsItsNextPhaseInItsNotification() throws Exception {
        MainActivity main = main();
        PDFConvertTaskNotifyCallback task = new PDFConvertTaskNotifyCallback(main, pdf("atlas.pdf", "Atlas"),
                "pdf2docx", true, "", "");
        task.onPreStart();
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog(), main.getString(R.string.convert_run_in_background));
        shadowOf(app).clearStartedServices();

        // the download phase
        task.onUpdate(new ConvertListener.ConvertProgress(50, -2147483641));
        shadowOf(Looper.getMainLooper()).idle();
        Intent update = shadowOf(app).getNextStartedService();
        assertNotNull("no notification update", update);
        assertEquals(-2147483641, update.getIntExtra("convert_state", -1));
    }

    /**
     * The conversion's failure path: with the server down the convert screen's row shows the failure and
     * its retry button; once the server is back, retry converts the file.
     */
    @Test
    public void aFailedConversionShowsItsFailureAndRetryConvertsOnceTheServerIsBack() throws Exception {
        // The server is down: its port hangs up on each connection, and stays this run's, so that
        // no other run on this machine (whose server takes the port once it is free) serves it.
        silentServer();
        ServerSocket down = silent;
        new Thread(() -> {
            try {
                while (true) {
                    down.accept().close();
                }
            } catch (IOException closed) {
                // the server is back
            }
        }).start();
        Activity convert = convertScreen("agenda.docx", "Agenda");
        Dialog mobileData = ShadowDialog.getLatestDialog();
        tap(mobileData, app.getString(R.string.pdf_converter_convert_btn_convert));
        // the row tells why, and offers a retry
        assertNotNull(waitFor(convert, app.getString(R.string.pdf_converter_error_tip_net_server_busy)));
        assertFalse(new File(PdfConverterMgr.getDownloadDir(), "agenda.pdf").exists());

        silent.close();
        silent = null;
        server = ConvertServer.start(folder.newFolder("server again"));
        TestWait.tap(convert.getWindow().getDecorView(), app.getString(R.string.convert_retry));
        if (ShadowDialog.getLatestDialog() != mobileData && ShadowDialog.getLatestDialog().isShowing()) {
            tap(ShadowDialog.getLatestDialog(), app.getString(R.string.pdf_converter_convert_btn_convert));
        }
        assertNotNull(waitFor(convert, app.getString(R.string.public_convert_ok)));
        assertTrue(new File(PdfConverterMgr.getDownloadDir(), "agenda.pdf").exists());
    }

    /**
     * The second time the user comes to the main screen the rate dialog shows; rating
     * opens the store page, and the dialog does not come back.
     */
    @Test
    public void rateDialogOnTheSecondVisitOpensTheStoreOnce() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // the device has a store app
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter details = new IntentFilter(Intent.ACTION_VIEW);
        details.addCategory(Intent.CATEGORY_DEFAULT);
        details.addDataScheme("market");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, details);
        // never shown before, installed long ago: the counters that earlier tests moved start again
        AppContextHolder.getContext().getSharedPreferences("account_prefs", Context.MODE_PRIVATE).edit().clear().commit();
        PreferenceHelper.getInstance().putLong(ShareConstants.RATE_TIME_KEY, 0L);
        PreferenceHelper.getInstance().putLong("install_time", 0L);
        main();
        assertFalse(ShadowDialog.getLatestDialog() instanceof RateDialog);
        MainActivity main = main();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        tap(rate, app.getString(R.string.rate_now));
        assertFalse(rate.isShowing());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), opened.getDataString());

        main.finish();
        main();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }

    /**
     * The result sheet as the convert screen takes it: a converted row's result sheet deletes the
     * file and closes with its delete code, and the row leaves the list.
     */
    @Test
    public void aResultDeletedInItsSheetLeavesTheConvertList() throws Exception {
        Activity convert = convertScreen("draft.docx", "Draft");
        tap(ShadowDialog.getLatestDialog(), app.getString(R.string.pdf_converter_convert_btn_convert));
        assertNotNull(waitFor(convert, app.getString(R.string.public_convert_ok)));
        File result = new File(PdfConverterMgr.getDownloadDir(), "draft.pdf");
        assertTrue(result.exists());

        TestWait.tap(convert.getWindow().getDecorView(), app.getString(R.string.convert_result_open));
        Intent open = shadowOf(convert).getNextStartedActivityForResult().intent;
        Activity sheet = Robolectric.buildActivity(PDFConverterShareOpenActivity.class, open).setup().get();
        tap(sheet, app.getString(R.string.pdf_convert_action_delete));
        tap(ShadowDialog.getLatestDialog(), app.getString(android.R.string.ok));
        assertFalse(result.exists());
        assertEquals(18, shadowOf(sheet).getResultCode());

        shadowOf(convert).receiveResult(open, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        TestWait.idleUntil(() -> waitFor(convert, "draft.pdf") == null, 30000);
        assertNull(waitFor(convert, app.getString(R.string.public_convert_ok)));
    }

    /**
     * In place of the conversion server, a port that takes connections and never answers: the
     * app's requests wait there until the test ends.
     */
    private void silentServer() throws Exception {
        server.stop();
        for (long end = System.currentTimeMillis() + 120000; silent == null; Thread.sleep(200)) {
            try {
                silent = new ServerSocket(ConvertServer.PORT, 50, InetAddress.getLoopbackAddress());
            } catch (BindException busy) {
                assertTrue(System.currentTimeMillis() < end);
            }
        }
    }

    /**
     * A conversion's cancel: while a conversion waits on the server, the row's stop asks first; going on
     * cancels the task, and the row says so.
     */
    @Test
    public void aConversionStoppedFromItsRowIsCancelled() throws Exception {
        silentServer();
        Activity convert = convertScreen("notes.docx", "Notes");
        tap(ShadowDialog.getLatestDialog(), app.getString(R.string.pdf_converter_convert_btn_convert));
        TestWait.tap(convert.getWindow().getDecorView(), app.getString(R.string.convert_stop));
        tap(ShadowDialog.getLatestDialog(), app.getString(R.string.public_continue));
        assertNotNull(waitFor(convert, app.getString(R.string.pdf_converter_error_tip_task_cancelled)));
    }

    /**
     * The main screen's exit rule: leaving the main screen while a conversion runs asks first, and leaves only
     * once the user agrees.
     */
    @Test
    public void leavingDuringAConversionAsksFirst() throws Exception {
        silentServer();
        File src = pdf("brochure.pdf", "Brochure");
        MainActivity main = main();
        Dialog chooser = PDFConverterTypeChooseVM.getDialog(main, src.getPath());
        chooser.show();
        tap(chooser, main.getString(R.string.pdf_converter_from_to,
                main.getString(R.string.pdf_text), main.getString(R.string.pdf_converter_word)));
        Dialog mobileData = ShadowDialog.getLatestDialog();
        tap(mobileData, main.getString(R.string.pdf_converter_convert_btn_convert));
        Dialog progress = nextDialog(mobileData);
        tap(progress, main.getString(R.string.convert_run_in_background));

        main.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(waitFor(ask, main.getString(R.string.exit_while_converting_title)));
        assertFalse(main.isFinishing());
        tap(ask, main.getString(android.R.string.ok));
        assertTrue(main.isFinishing());

        // the task goes on without the screen; the test ends it
        ConvertManager.getInstance().convertPaths("pdf2docx", src.getPath());
    }
}
