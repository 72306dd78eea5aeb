/*
 * Lists a Google Drive folder for the save-as checks. requireDrive is also what SaveAsConvertTask
 * uses to read a folder's name.
 */
package cn.norvavio.pdf.viewer.save.cloud.task.list;

import cn.norvavio.pdf.share.cloud.auth.GoogleDriveHelper;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Lists the Google Drive folder that a copy is saved to. Fails without a signed-in Drive client.
 */
public class GoogleDriveSaveTask implements Callable<List<File>> {

    private final String folderId;

    public GoogleDriveSaveTask(String folderId) {
        this.folderId = folderId;
    }

    public static Drive requireDrive() {
        Drive drive = GoogleDriveHelper.getInstance().getDrive();
        if (drive == null) {
            throw new IllegalStateException("Google Drive is not signed in");
        }
        return drive;
    }

    @Override
    public List<File> call() throws Exception {
        // The Drive query matches the entries whose parents include folderId, so only direct
        // children come back.
        return requireDrive().files().list().setQ("'" + folderId + "' in parents").execute().getFiles();
    }
}
