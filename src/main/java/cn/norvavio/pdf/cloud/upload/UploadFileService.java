/*
 * Takes each start intent onto a background thread and uploads the file to the first destination
 * whose extra the intent carries. Each branch makes an upload task and hands it this service as
 * its UploadListener, then marks the task failed or succeeded. The task reports back through
 * onComplete, onError and onProgress, and those callbacks post toasts to the main thread or write
 * to the log. Nothing is bound or kept between starts, so each intent is handled on its own.
 */
package cn.norvavio.pdf.cloud.upload;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.base.util.thread.MainThreadRunner;
import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.cloud.entity.CloudAccountInfo;
import cn.norvavio.pdf.cloud.upload.task.BaseUploadTask;
import cn.norvavio.pdf.cloud.upload.task.DropboxUploadTask;
import cn.norvavio.pdf.cloud.upload.task.ExtendedUploadTask;
import cn.norvavio.pdf.cloud.upload.task.GoogleUploadTask;
import cn.norvavio.pdf.cloud.upload.task.OneDriveUploadTask;
import cn.norvavio.pdf.cloud.upload.task.UploadListener;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveHelper;
import cn.norvavio.pdf.share.cloud.auth.OneDriveClientHolder;
import cn.norvavio.pdf.share.cloud.auth.OneDriveSessionManager;
import cn.norvavio.pdf.share.network.netUtils.CloudNetUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.WriteMode;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.onedrive.sdk.extensions.IOneDriveClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;

/**
 * Uploads one local file (pdf_file_path, under pdf_file_name) into the folder that the cloud
 * screen chose, off the main thread: Google Drive (google_drive_id), OneDrive (one_drive_id),
 * Dropbox (dropbox_upload, "0" for its root), else the app's cloud. A drive that is not signed in
 * fails the upload; the outcome is told by a toast.
 */
public class UploadFileService extends Service implements UploadListener {
    private static final String TAG = "UploadFileService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The uploads make blocking network calls, so they run off the main thread; a null
            // intent starts nothing.
            BackgroundExecutor.execute(() -> upload(intent));
        }
        // If the system kills the service, it is not restarted for this intent.
        return START_NOT_STICKY;
    }

    private void upload(Intent intent) {
        String name = intent.getStringExtra("pdf_file_name");
        File file = new File(intent.getStringExtra("pdf_file_path"));
        // The task stays null until a branch creates one, so the catch below fails only a task
        // that exists.
        BaseUploadTask task = null;
        try {
            // The extras are checked in this order, Google Drive, OneDrive, Dropbox, then the
            // app's cloud, so an intent with several ids goes to the first match.
            if (intent.hasExtra("google_drive_id")) {
                GoogleUploadTask googleTask = new GoogleUploadTask(this);
                task = googleTask;
                Drive drive = GoogleDriveHelper.getInstance().getDrive();
                // Without a signed-in Drive client the task is failed at once and nothing is sent.
                if (drive == null) {
                    task.fail();
                    return;
                }
                com.google.api.services.drive.model.File metadata = new com.google.api.services.drive.model.File()
                        .setName(name)
                        .setParents(Collections.singletonList(intent.getStringExtra("google_drive_id")));
                Drive.Files.Create create = drive.files().create(metadata, new FileContent("application/pdf", file));
                // With direct upload off, the client sends the file as a resumable upload in
                // chunks, and googleTask hears the progress of each chunk.
                create.getMediaHttpUploader().setDirectUploadEnabled(false).setProgressListener(googleTask);
                // Blocks this background thread until the upload request returns or throws.
                create.execute();
            } else if (intent.hasExtra("one_drive_id")) {
                OneDriveUploadTask oneDriveTask = new OneDriveUploadTask(this);
                task = oneDriveTask;
                IOneDriveClient client = OneDriveSessionManager.getInstance().getSession();
                if (client == null) {
                    task.fail();
                    return;
                }
                // The whole file is read into memory as one byte array, and oneDriveTask is passed
                // as the request's callback for the result.
                client.getDrive().getItems(intent.getStringExtra("one_drive_id")).getChildren().byId(name)
                        .getContent().buildRequest().put(Files.readAllBytes(file.toPath()), oneDriveTask);
            } else if (intent.hasExtra("dropbox_upload")) {
                DropboxUploadTask dropboxTask = new DropboxUploadTask(file.length(), this);
                task = dropboxTask;
                DbxClientV2 client = OneDriveClientHolder.getClient();
                if (client == null) {
                    task.fail();
                    return;
                }
                String folder = intent.getStringExtra("dropbox_upload");
                // Folder "0" stands for the Dropbox root. For example, name "a.pdf" gives "/a.pdf"
                // in the root, and folder "/Docs" gives "/Docs/a.pdf".
                String path = (TextUtils.equals("0", folder) ? "" : folder) + "/" + name;
                try (InputStream in = new FileInputStream(file)) {
                    // OVERWRITE replaces any file already at that path, and dropboxTask is told
                    // the bytes written so far. The try-with-resources closes the stream even when
                    // the upload throws.
                    client.files().uploadBuilder(path).withMode(WriteMode.OVERWRITE).uploadAndFinish(in, dropboxTask);
                }
                // Reached only when uploadAndFinish returned without throwing.
                task.succeed();
            } else {
                // The app's cloud: into the folder (wps_parent_id) of the group (wps_group_id).
                task = new ExtendedUploadTask(file.length(), this);
                // A missing group id is read as 0. A null result from the upload call counts as
                // failure.
                if (CloudNetUtil.uploadGroupFile(intent.getLongExtra("wps_group_id", 0),
                        intent.getStringExtra("wps_parent_id"), name, file, AccountPrefs.getInstance().getWpsSid()) == null) {
                    task.fail();
                } else {
                    task.succeed();
                }
            }
        } catch (Exception e) {
            // Any exception from any branch, including reading the file or a network error, ends
            // up here.
            Logger.e(TAG, "upload failed", e);
            if (task != null) {
                task.fail();
            }
        }
    }

    @Override
    public void onComplete(CloudAccountInfo cloudAccountInfo, int taskId) {
        // The task may report from a background thread, so the toast is posted to the main thread.
        MainThreadRunner.runOnMainUI(() -> ToastUtil.show(this, getString(R.string.cloud_upload_success)));
    }

    @Override
    public void onError(CloudAccountInfo cloudAccountInfo, int taskId) {
        MainThreadRunner.runOnMainUI(() -> ToastUtil.show(this, getString(R.string.public_auth_upload_wps_cloud_file_fail)));
    }

    @Override
    public void onProgress(CloudAccountInfo cloudAccountInfo, int taskId, int progress) {
        // Progress is only logged; the user sees nothing until the upload ends.
        Logger.d(TAG, "upload " + taskId + ": " + progress + "%");
    }
}
