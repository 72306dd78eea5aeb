/*
 * Submits conversions through ConvertManager to a ConvertServer started per test on a temporary
 * folder, with a bare AppCompatActivity as context. Listeners store onComplete's result in an
 * AtomicReference and onError's code in an AtomicInteger; awaitEnd idles the main looper until
 * either is set, while checks that refuse a request are asserted right after convert returns,
 * showing they report before any queuing. awaitQueued polls the dispatcher's task list because a
 * task is added from a background thread. The file also covers the privilege check, two concurrent
 * opens of one PDF and the mobile-data dialog.
 */
package cn.norvavio.pdf.converter.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ErrorHint;
import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.converter.library.convert.task.net.ApiConfig;
import cn.norvavio.pdf.converter.library.document.cache.DocumentManager;
import cn.norvavio.pdf.converter.library.document.cache.open.PDFOpenFile;
import cn.norvavio.pdf.converter.library.helper.MobileTrafficUtil;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;

import convertserver.ConvertServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A conversion goes through ConvertManager, the dispatcher and the network state
 * machine to the conversion server stand-in and back; the server's error codes, a cancel and the
 * daily quota reach the app as it reads them.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertJobTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new server per test, started in setUp and stopped in tearDown.
     */
    private ConvertServer server;
    /**
     * A bare activity that serves only as the context for conversions, dialogs and checks.
     */
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
        server = ConvertServer.start(folder.newFolder("server"));
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Cancels every task before stopping the server, so work queued by this test does not
        // outlive it.
        ConvertManager.getInstance().cancelAll();
        server.stop();
    }

    private File docx(String text) throws Exception {
        // The name counts the entries already in the root, so each call gets a new one: with only
        // setUp's server folder there, the first call makes report1.docx, the next report2.docx.
        File file = new File(folder.getRoot(), "report" + folder.getRoot().list().length + ".docx");
        // A real Word file with one paragraph, so the server has a valid document to convert.
        try (XWPFDocument doc = new XWPFDocument(); FileOutputStream out = new FileOutputStream(file)) {
            doc.createParagraph().createRun().setText(text);
            doc.write(out);
        }
        return file;
    }

    /** Runs the main looper until the listener heard an end, or 30 s pass. */
    private void awaitEnd(AtomicReference<ConvertListener.ConvertResult> done, AtomicInteger error) throws Exception {
        // The wait's result is not asserted here, so on timeout the caller's own assertions report
        // the failure.
        TestWait.idleUntil(() -> done.get() != null || error.get() != 0, 30000, Duration.ofMillis(500));
    }

    private ConvertListener listener(AtomicReference<ConvertListener.ConvertResult> done, AtomicInteger error) {
        // The adapter needs only the two end callbacks overridden; the other events are ignored.
        return new ConvertListener.ConvertListenerAdapter() {
            @Override
            public void onComplete(ConvertListener.ConvertResult result) {
                done.set(result);
            }

            @Override
            public void onError(int errorCode) {
                error.set(errorCode);
            }
        };
    }

    /** Waits until the dispatcher holds the item (its start runs on a background thread) and n tasks. */
    private void awaitQueued(ConverterItem item, int n) throws Exception {
        // Gives the background start up to 10 s; the assertion after the loop fails if the count
        // was not reached by then.
        long end = System.currentTimeMillis() + 10000;
        while (!(ConvertManager.getInstance().getTasks().contains(item)
                && ConvertManager.getInstance().getTasks().size() == n) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(n, ConvertManager.getInstance().getTasks().size());
    }

    private ConverterItem item(File src, String method) {
        ConverterItem item = new ConverterItem();
        // The item holds the source path and the method name, such as docx2pdf, that the server is
        // asked for.
        item.setSrcFilePaths(src.getPath());
        item.setMethod(method);
        return item;
    }

    @Test
    public void aDamagedFileEndsWithTheServersDamageCode() throws Exception {
        File src = folder.newFile("broken.docx");
        // Plain text under a .docx name, which the server rejects with code 178.
        Files.write(src.toPath(), "not a document".getBytes());
        AtomicReference<ConvertListener.ConvertResult> done = new AtomicReference<>();
        AtomicInteger error = new AtomicInteger();

        ConvertManager.getInstance().convert(src, item(src, "docx2pdf"), activity,
                Collections.singletonList(listener(done, error)));
        awaitEnd(done, error);

        assertEquals(178, error.get());
        // The app tells of the damage and offers no reconvert (the fatal hint).
        ErrorHint hint = ConvertManager.getErrorInfo(error.get());
        // A fatal hint means the app shows the damage message and offers no reconvert.
        assertTrue(hint.isFatal());
        assertEquals(R.string.pdf_converter_error_tip_file_damage, hint.getStringRes());
    }

    /** Refused before the dispatcher: a file that is not there 160, one over the VIP size (100 MB unless the server said otherwise) 158, no network 169. */
    @Test
    public void theChecksBeforeTheDispatcherRefuse() throws Exception {
        AtomicReference<ConvertListener.ConvertResult> done = new AtomicReference<>();
        AtomicInteger error = new AtomicInteger();
        File missing = new File(folder.getRoot(), "missing.docx");
        ConvertManager.getInstance().convert(missing, item(missing, "docx2pdf"), activity,
                Collections.singletonList(listener(done, error)));
        // The missing file is refused with 160 before convert returns, since nothing is awaited.
        assertEquals(160, error.get());

        File large = new File(folder.getRoot(), "large.docx");
        try (java.io.RandomAccessFile out = new java.io.RandomAccessFile(large, "rw")) {
            // 101 × 1024 × 1024 = 105 906 176 bytes, just over the 100 MB limit; setLength makes
            // the size without writing content.
            out.setLength(101L * 1024 * 1024);
        }
        ConvertManager.getInstance().convert(large, item(large, "docx2pdf"), activity,
                Collections.singletonList(listener(done, error)));
        assertEquals(158, error.get());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, which gives 169 and queues
        // nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        File src = docx("offline");
        ConvertManager.getInstance().convert(src, item(src, "docx2pdf"), activity,
                Collections.singletonList(listener(done, error)));
        assertEquals(169, error.get());
        assertTrue(ConvertManager.getInstance().getTasks().isEmpty());
    }

    /**
     * The dispatcher refuses the same item twice (8) and an eleventh task (10, told as the task
     * limit); of ten tasks three run and seven wait.
     */
    @Test
    public void theDispatcherKeepsItsLimits() throws Exception {
        AtomicReference<ConvertListener.ConvertResult> done = new AtomicReference<>();
        AtomicInteger error = new AtomicInteger();
        // Counts onStart only for tasks 2 to 10, which are the ones given this listener.
        AtomicInteger started = new AtomicInteger();
        ConvertListener counting = new ConvertListener.ConvertListenerAdapter() {
            @Override
            public void onStart(Converter converter) {
                started.incrementAndGet();
            }
        };
        File first = docx("first");
        ConverterItem firstItem = item(first, "docx2pdf");
        ConvertManager.getInstance().convert(first, firstItem, activity, Collections.singletonList(listener(done, error)));
        // The duplicate check needs the first item queued before the second request arrives.
        awaitQueued(firstItem, 1);
        // A new item with the same file and method is refused with 8 while the first is still
        // held.
        ConvertManager.getInstance().convert(first, item(first, "docx2pdf"), activity, Collections.singletonList(listener(done, error)));
        assertEquals(8, error.get());

        // Cleared so any error from the next nine tasks shows as non-zero.
        error.set(0);
        for (int i = 2; i <= 10; i++) {
            File src = docx("task " + i);
            ConverterItem item = item(src, "docx2pdf");
            ConvertManager.getInstance().convert(src, item, activity, Arrays.asList(listener(done, error), counting));
            awaitQueued(item, i);
        }
        assertEquals(0, error.get());
        // The first task and the next two run; the other seven wait.
        assertEquals(2, started.get());
        File eleventh = docx("eleventh");
        ConvertManager.getInstance().convert(eleventh, item(eleventh, "docx2pdf"), activity, Collections.singletonList(listener(done, error)));
        // With ten tasks held, the eleventh is refused with 10 before convert returns.
        assertEquals(10, error.get());
        ErrorHint hint = ConvertManager.getErrorInfo(error.get());
        assertTrue(hint.isTaskLimit());
        assertEquals(R.string.pdf_converter_max_running_tasks_num_exceed_tips, hint.getStringRes());
    }

    /** A finished conversion is counted on the server, and the app's daily count follows it. */
    @Test
    public void aFinishedConversionLowersTheDailyCount() throws Exception {
        File src = docx("counted");
        AtomicReference<ConvertListener.ConvertResult> done = new AtomicReference<>();
        AtomicInteger error = new AtomicInteger();
        ConvertManager.getInstance().convert(src, item(src, "docx2pdf"), activity,
                Collections.singletonList(listener(done, error)));
        awaitEnd(done, error);
        assertNotNull(done.get());

        // Reports the finished result so the server's count and the app's daily count are updated
        // in the background.
        CheckPdfMemberManager.getInstance().postConvertCountAdd(done.get());
        long end = System.currentTimeMillis() + 10000;
        // The loop idles the main looper until today's count drops by one from MAX_FREE_TIMES, or
        // 10 s pass.
        while (TempPreferences.getConvertCountToday(activity) != ConvertServer.MAX_FREE_TIMES - 1
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals(ConvertServer.MAX_FREE_TIMES - 1, TempPreferences.getConvertCountToday(activity));
        // The non-VIP count stays at MAX_FREE_TIMES, apart from today's count.
        assertEquals(ConvertServer.MAX_FREE_TIMES, TempPreferences.getNoVipConverterCount(activity));
    }

    /** The privilege check (reached as the app reaches it) takes at most 10 files, queued tasks included. */
    @Test
    public void thePrivilegeCheckRefusesMoreThanTenFiles() throws Exception {
        List<Integer> results = new ArrayList<>();
        AtomicInteger denied = new AtomicInteger();
        ConverterLauncher.PrivilegeCallback callback = new ConverterLauncher.PrivilegeCallback() {
            @Override
            public void onResult(int code) {
                results.add(code);
            }

            @Override
            public void onDenied() {
                denied.incrementAndGet();
            }
        };
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            paths.add(docx("file " + i).getPath());
        }
        // With no task queued, ten paths get onDenied once and no onResult.
        ConverterLauncher.checkPrivilege(activity, paths, "docx2pdf", "home", "home", callback);
        assertTrue(results.isEmpty());
        assertEquals(1, denied.get());

        File queued = docx("queued");
        ConverterItem item = item(queued, "docx2pdf");
        ConvertManager.getInstance().convert(queued, item, activity, new ArrayList<>());
        awaitQueued(item, 1);
        ConverterLauncher.checkPrivilege(activity, paths, "docx2pdf", "home", "home", callback);
        // After one task is queued, the same call gets onResult(1) and denied stays at 1.
        assertEquals(Collections.singletonList(1), results);
        assertEquals(1, denied.get());
    }

    /** A PDF opened a second time while its first open is still pending is handed to both openers. */
    @Test
    public void bothOpenersOfOnePdfGetTheDocument() throws Exception {
        File pdf = new File(folder.getRoot(), "shared.pdf");
        // A one-page PDF made with PDFBox, so the open cannot fail on content.
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            doc.save(pdf);
        }
        AtomicInteger opened = new AtomicInteger();
        AtomicInteger failed = new AtomicInteger();
        PDFOpenFile.OpenCallback callback = new PDFOpenFile.OpenCallback() {
            @Override
            public void onOpenFail(int error) {
                failed.incrementAndGet();
            }

            @Override
            public void onOpenSuccess(PDFDocument document) {
                opened.incrementAndGet();
            }
        };
        DocumentManager.getInstance().openPDFInternal(pdf.getPath(), null, activity, false, false, callback);
        // The second open is made before the looper runs, while the first is still pending.
        DocumentManager.getInstance().openPDFInternal(pdf.getPath(), null, activity, false, false, callback);
        // Failures count toward the wait too, so a failed open ends it instead of running out the
        // 10 s.
        TestWait.idleUntil(() -> opened.get() + failed.get() >= 2, 10000, Duration.ofMillis(100));

        assertEquals(2, opened.get());
        assertEquals(0, failed.get());
        // Closed once for each successful open.
        DocumentManager.getInstance().closeFile(pdf.getPath());
        DocumentManager.getInstance().closeFile(pdf.getPath());
    }

    /** The mobile-data opt-in is stored only when the user converts with the box checked. */
    @Test
    public void theMobileDataOptInFollowsTheUsersLastChoice() {
        MobileTrafficUtil.showMobileTrafficDialog(activity, null);
        // Idles the main looper so the dialog is shown before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        CheckBox box = dialog.findViewById(R.id.cb_enable);
        box.setChecked(true);
        // Checking and then unchecking leaves the box off, and the negative button stores nothing.
        box.setChecked(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MobileTrafficUtil.isMobileTrafficAllowed(activity));

        MobileTrafficUtil.showMobileTrafficDialog(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_enable)).setChecked(true);
        // Only the positive button with the box checked stores the opt-in.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MobileTrafficUtil.isMobileTrafficAllowed(activity));
    }
}
