/*
 * Drives the cloud screens under Robolectric against local servers: the app's own cloud against an
 * AccountServer that serves a temporary folder, DownloadDialog against a JDK HttpServer on a
 * loopback port, and CloudUploadViewModel with UploadFileService. Robolectric only records the
 * activities and services a step starts, so each test builds the next activity or service from the
 * intent the previous step left behind. Background work is awaited by polling the main looper with
 * idleUntil until a row, a finished dialog or a toast appears. Sign-in and servers are undone in
 * finally blocks, so they are stopped even when an assertion fails.
 */
package cn.norvavio.pdf.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.norvavio.pdf.share.TestWait.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.cloud.browse.CloudUploadViewModel;
import cn.norvavio.pdf.cloud.databinding.CloudDirectoryBinding;
import cn.norvavio.pdf.cloud.databinding.FileRadarItemBinding;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.cloud.upload.UploadFileService;
import cn.norvavio.pdf.document.shares.ConvertShareActivity;
import cn.norvavio.pdf.login.SignInTest;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.share.network.netUtils.RequestSigner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

/**
 * The app's own cloud, signed in, lists the account's groups, opens one and downloads a
 * file of it; a cloud file is downloaded through /cloud/document/DownloadDialog into its folder and
 * opened; an upload to a drive that is not signed in fails with the upload's toast.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveTest {

    /**
     * A fresh folder for each test, deleted by JUnit afterwards; every file and server folder
     * below lives in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts from the reset state of the app's singletons
        // rather than whatever an earlier test left in them.
        TestReset.singletons();
    }

    private static void idleUntil(BooleanSupplier condition) {
        // TestWait.idleUntil returns false when 30 000 ms pass without the condition holding,
        // idling in 50 ms steps; asserting its result turns a timeout into a failure instead of a
        // silent pass.
        assertTrue(TestWait.idleUntil(condition, 30_000, Duration.ofMillis(50)));
    }

    /** The row of the cloud screen's list that shows this name, or null. */
    private static FileRadarItemBinding row(CloudDriveActivity screen, String name) {
        // Only the list's attached children are searched, so a row that is not laid out yet or is
        // scrolled off counts as absent and callers poll until it shows.
        RecyclerView list = screen.findViewById(R.id.recycler_content);
        for (int i = 0; i < list.getChildCount(); i++) {
            // getBinding gives null for a child that was not inflated through data binding, hence
            // the null check before reading the title.
            FileRadarItemBinding row = DataBindingUtil.getBinding(list.getChildAt(i));
            // The title is a CharSequence, so contentEquals compares its characters; equals on a
            // String against it could fail for a styled text.
            if (row != null && name.contentEquals(row.titleText.getText())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void theAppCloudListsTheGroupsOpensOneAndDownloadsAFile() throws Exception {
        File clouds = folder.newFolder("clouds");
        File team = new File(clouds, "cloud@example.test/Team");
        // Fails at once if the group folder cannot be made, rather than later with a missing row.
        assertTrue(team.mkdirs());
        byte[] content = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(team, "minutes.txt").toPath(), content);
        // Everything after the start runs inside try, so the finally block signs out and stops the
        // server on any outcome.
        AccountServer server = AccountServer.start();
        try {
            server.setCloudFolder(clouds);
            server.addAccount("cloud@example.test", "secret2");
            // Signs in with the account just added to the server, so the cloud screen lists that
            // account's groups.
            SignInTest.signInWithEmail("cloud@example.test", "secret2");
            Application app = RuntimeEnvironment.getApplication();
            // cloud_type 0 opens the app's own cloud; without the extra the screen uses Google
            // Drive.
            ARouter.getInstance().build("/cloud/document/CloudDriveActivity").withInt("cloud_type", 0).navigation(app);
            // The route only records an intent; the screen is built from it so the routed extras
            // reach the activity.
            CloudDriveActivity screen = Robolectric.buildActivity(CloudDriveActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();

            // The group list arrives asynchronously, so the test waits for the Team row before
            // clicking it.
            idleUntil(() -> row(screen, "Team") != null);
            row(screen, "Team").itemLayout.performClick();
            idleUntil(() -> row(screen, "minutes.txt") != null);
            row(screen, "minutes.txt").itemLayout.performClick();
            // Tapping a file starts DownloadDialog for a result with request code 1024 instead of
            // opening it directly.
            ShadowActivity.IntentForResult download = shadowOf(screen).getNextStartedActivityForResult();
            assertEquals(1024, download.requestCode);
            // The dialog is built from the captured intent, since Robolectric does not launch
            // started activities by itself.
            DownloadDialog dialog = Robolectric.buildActivity(DownloadDialog.class, download.intent).setup().get();
            idleUntil(dialog::isFinishing);
            // Into the app cloud's local folder, and opened from there.
            File local = new File(RequestSigner.WPS_CLOUD_PATH, "minutes.txt");
            // The app cloud's files are saved under RequestSigner.WPS_CLOUD_PATH, and the bytes
            // must match the server copy exactly.
            assertArrayEquals(content, Files.readAllBytes(local.toPath()));
            // After the download the reader is started with FILEPATH set to the local copy.
            assertEquals(local.getPath(), shadowOf(app).getNextStartedActivity().getStringExtra("FILEPATH"));

            // A phone file, sent from the share sheet's My cloud into the open group, lands there.
            File agenda = folder.newFile("agenda.pdf");
            Files.write(agenda.toPath(), content);
            ConvertShareActivity.start(app, agenda.getPath(), null, "", "");
            Activity sheet = Robolectric.buildActivity(ConvertShareActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // The sheet's first item, My cloud here, starts another cloud screen for choosing the
            // upload folder.
            sheet.findViewById(cn.norvavio.pdf.document.R.id.layout_item_one).performClick();
            CloudDriveActivity uploader = Robolectric.buildActivity(CloudDriveActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            // The group must be opened first, so the upload goes into Team rather than the root.
            idleUntil(() -> row(uploader, "Team") != null);
            row(uploader, "Team").itemLayout.performClick();
            idleUntil(() -> row(uploader, "minutes.txt") != null);
            // The upload action is the toolbar binding's emptyText view, asserted visible once a
            // group is open.
            TextView upload = DataBindingUtil.<CloudDirectoryBinding>findBinding(
                    uploader.findViewById(R.id.toolbar)).emptyText;
            assertEquals(View.VISIBLE, upload.getVisibility());
            upload.performClick();
            // The upload runs in UploadFileService; it is built from the started-service intent
            // and given flags 0 and start id 1.
            Robolectric.buildService(UploadFileService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // String.valueOf turns a missing toast into "null" so contentEquals never sees null
            // while polling.
            idleUntil(() -> app.getString(R.string.cloud_upload_success).contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())));
            // The uploaded file lands in the group's folder on the server side, next to
            // minutes.txt.
            assertArrayEquals(content, Files.readAllBytes(new File(team, "agenda.pdf").toPath()));
        } finally {
            // Signs out before stopping the server so a later test does not start with this
            // account.
            SignInTest.signOut();
            server.stop();
        }
    }

    /** The download dialog's intent for the server's file of that name, into dir. */
    private static Intent download(HttpServer server, String name, int size, File dir) {
        // The record carries the drive type, the file name, the declared size and a URL on the
        // local server; the dialog checks the downloaded body against this size, as the
        // short-download test shows.
        CloudFile file = new CloudFile();
        file.setAuthDriveType(2);
        file.setFileName(name);
        file.setSize(size);
        // The port is read from the server because it was bound to port 0, which lets the OS pick
        // a free one.
        file.setDownLoadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/files/" + name);
        return new Intent(RuntimeEnvironment.getApplication(), DownloadDialog.class)
                .putExtra("FILEPATH", dir.getPath() + File.separator)
                .putExtra("cloudFile", file);
    }

    /**
     * A download in progress is cancelled from its dialog (a window over the screen before it): it
     * closes saying so and leaves no file; the next download goes through.
     */
    @Test
    public void downloadsTheFileIntoItsFolderAndOpensIt() throws Exception {
        byte[] content = "%PDF-1.4 cloud copy".getBytes(StandardCharsets.US_ASCII);
        // Holds the slow handler open until the finally block counts it down, so the cancel always
        // lands mid-transfer.
        CountDownLatch stalled = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.pdf", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.createContext("/files/slow.pdf", exchange -> {
            // Declares the full length but sends only 4 bytes, then blocks, leaving the download
            // unfinished.
            exchange.sendResponseHeaders(200, content.length);
            exchange.getResponseBody().write(content, 0, 4);
            exchange.getResponseBody().flush();
            try {
                stalled.await();
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set so the pool thread can still see it after the wait
                // ends.
                Thread.currentThread().interrupt();
            }
            exchange.close();
        });
        // The stalled download keeps its thread; the next one is served on another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            File dir = folder.newFolder("OneDrive");
            Application app = RuntimeEnvironment.getApplication();
            DownloadDialog slow = Robolectric.buildActivity(DownloadDialog.class,
                    download(server, "slow.pdf", content.length, dir)).setup().get();
            // The dialog must be a floating window over the previous screen, not a full-screen
            // activity.
            assertTrue(slow.getWindow().isFloating());
            // Finds the cancel button by its text in the dialog's view tree and taps it.
            tap(slow.getWindow().getDecorView(), slow.getString(android.R.string.cancel));
            idleUntil(slow::isFinishing);
            // A cancelled download reports the same toast as a failed one.
            assertEquals(app.getString(R.string.public_download_fail), ShadowToast.getTextOfLatestToast());
            // The partly written file must not remain under its final name.
            assertFalse(new File(dir, "slow.pdf").exists());

            DownloadDialog dialog = Robolectric.buildActivity(DownloadDialog.class,
                    download(server, "report.pdf", content.length, dir)).setup().get();

            File local = new File(dir, "report.pdf");
            idleUntil(dialog::isFinishing);
            assertArrayEquals(content, Files.readAllBytes(local.toPath()));
            // No file with the .download suffix may remain once the download succeeded.
            assertFalse(new File(dir, "report.pdf.download").exists());
            Intent reader = shadowOf(app).getNextStartedActivity();
            assertEquals(local.getPath(), reader.getStringExtra("FILEPATH"));
        } finally {
            // Releases the stalled handler so its pool thread can end; stop(0) then closes the
            // server without waiting for open exchanges.
            stalled.countDown();
            server.stop(0);
        }
    }

    /** A body shorter than the file's size fails the download: the dialog closes and leaves no file. */
    @Test
    public void aShortDownloadClosesTheDialogWithoutAFile() throws Exception {
        byte[] content = "%PDF-1.4 cloud copy".getBytes(StandardCharsets.US_ASCII);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/report.pdf", exchange -> {
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        });
        server.start();
        try {
            File dir = folder.newFolder("OneDrive");
            DownloadDialog dialog = Robolectric.buildActivity(DownloadDialog.class,
                    download(server, "report.pdf", content.length + 100, dir)).setup().get();
            idleUntil(dialog::isFinishing);
            // Neither the final file nor the .download file may remain after a short body.
            assertFalse(new File(dir, "report.pdf").exists());
            assertFalse(new File(dir, "report.pdf.download").exists());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void uploadsNeedAFileAndASignedInDrive() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudUploadViewModel viewModel = new CloudUploadViewModel(app);
        // Sets the drive type and loads its root, so the root folder is the one on show when
        // uploading.
        viewModel.setDriveType(1);
        viewModel.loadPath(viewModel.getRootId());
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // An empty file is refused before any upload starts.
        File empty = folder.newFile("empty.pdf");
        // An empty file shows the failure toast and starts no service.
        viewModel.uploadLocalFile(screen, empty.getPath(), 1);
        assertEquals("Upload failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());

        // A file goes to the upload service with the folder on show; Drive is not signed in.
        File pdf = folder.newFile("notes.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes(StandardCharsets.US_ASCII));
        viewModel.uploadLocalFile(screen, pdf.getPath(), 1);
        Intent upload = shadowOf(app).getNextStartedService();
        assertEquals(UploadFileService.class.getName(), upload.getComponent().getClassName());
        // The service is told the folder on show; after loading the root that id is ROOT.
        assertEquals("ROOT", upload.getStringExtra("google_drive_id"));
        // The picking screen is finished once the upload is handed to the service.
        assertTrue(screen.isFinishing());

        // Clears earlier toasts so the failure waited for below can only come from the service.
        ShadowToast.reset();
        Robolectric.buildService(UploadFileService.class, upload).create().startCommand(0, 1);
        // The service does its work on the shared background executor; the wait ends only when
        // that pool is idle and the failure toast has been shown.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundExecutor.getExecutor();
        idleUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && "Upload failed".contentEquals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
