/*
 * Runs a Drive files.list query for the direct children of a folder and returns it as a Task.
 * Every query runs on one shared background thread.
 */
package cn.norvavio.pdf.cloud.filelist;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.FileList;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Handles fetching Drive File metadata from GoolgeDrive API client
 */

public class DriveFileFetcher {

    /**
     * A single thread for all callers, so concurrent listings queue and run one after another.
     */
    private static final Executor executor = Executors.newSingleThreadExecutor();

    public static Task<FileList> listDriveFiles(final Drive driveService, final String folderId) {
        // The query "'<folderId>' in parents" selects direct children, and the fields value "*"
        // asks for every field.
        return Tasks.call(executor, () ->
                driveService.files().list().setFields("*").setQ("'" + folderId + "' in parents").execute()
        );
    }
}
