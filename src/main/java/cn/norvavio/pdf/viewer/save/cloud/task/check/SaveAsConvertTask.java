/*
 * Checks one cloud folder of the save-as target. The setters configure it before call() runs and
 * blocks. With no file name set, call() returns the folder's display name. Otherwise it lists the
 * folder with the list task for the saveType, reads each entry's name with the matching worker's
 * nameOf, and returns whether one equals the file name. The cast is unchecked, so the caller's T
 * must match the branch taken: String or Boolean.
 */
package cn.norvavio.pdf.viewer.save.cloud.task.check;

import android.text.TextUtils;

import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.cloud.item.CloudFileItem;
import cn.norvavio.pdf.share.network.netUtils.CloudFileRequest;
import cn.norvavio.pdf.viewer.save.cloud.task.list.DropboxSaveTask;
import cn.norvavio.pdf.viewer.save.cloud.task.list.GoogleDriveSaveTask;
import cn.norvavio.pdf.viewer.save.cloud.task.list.OneDriveSaveTask;
import cn.norvavio.pdf.viewer.save.cloud.task.list.WpsSaveTask;

import cn.norvavio.pdf.viewer.save.cloud.worker.DropboxSaveWorker;
import cn.norvavio.pdf.viewer.save.cloud.worker.GoogleDriveSaveWorker;
import cn.norvavio.pdf.viewer.save.cloud.worker.OneDriveSaveWorker;
import cn.norvavio.pdf.viewer.save.cloud.worker.SaveAsWorker;
import cn.norvavio.pdf.viewer.save.cloud.worker.WpsSaveWorker;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * One cloud folder of the save-as target (saveType 5000 the app's cloud, 5001 Dropbox, 5002 Google
 * Drive, 5003 OneDrive). Without a file name it answers the folder's name as the cloud has it ("" for
 * the root); with one, whether the folder already holds a file of that name. Blocking.
 */
public class SaveAsConvertTask<T> implements Callable<T> {

    private int saveType;
    private long groupId;
    private long fileId;
    private String folderId;
    private String fileName;

    public void setSaveType(int saveType) {
        this.saveType = saveType;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T call() throws Exception {
        // Only a null name selects the folder-name branch; an empty name still runs the check
        // against the listing.
        return (T) (fileName == null ? folderName() : (Object) nameTaken());
    }

    private String folderName() throws Exception {
        switch (saveType) {
            case 5000:
                // fileId 0 is the group's root and returns "" without a request. Otherwise the
                // file info is fetched with the signed-in account's token and its fname is read.
                return fileId == 0 ? "" : CloudFileItem.getCloudFileFromJson(CloudFileRequest.fetchFileInfo(
                        String.valueOf(groupId), String.valueOf(fileId), AccountManager.getInstance().getToken())).fname;
            case 5001:
                // Only the last path segment is kept, e.g. "/Docs/Reports" gives "Reports". The
                // root ("0" or "") becomes "" through toPath and so also gives "".
                return new File(DropboxSaveTask.toPath(folderId)).getName();
            case 5002:
                return GoogleDriveSaveTask.requireDrive().files().get(folderId).execute().getName();
            case 5003:
                return OneDriveSaveTask.getFolder(folderId).name;
            default:
                return "";
        }
    }

    private boolean nameTaken() throws Exception {
        List<?> items;
        SaveAsWorker<?, ?> names;
        switch (saveType) {
            case 5000:
                items = new WpsSaveTask(groupId, fileId).call();
                // The worker is built only for nameOf, which reads an entry's name and does not
                // use the file name passed to it.
                names = new WpsSaveWorker(fileName);
                break;
            case 5001:
                items = new DropboxSaveTask(folderId).call();
                names = new DropboxSaveWorker(fileName);
                break;
            case 5002:
                items = new GoogleDriveSaveTask(folderId).call();
                names = new GoogleDriveSaveWorker(fileName);
                break;
            case 5003:
                items = new OneDriveSaveTask(folderId).call();
                names = new OneDriveSaveWorker(fileName);
                break;
            default:
                return false;
        }
        for (Object item : items) {
            // The match is exact and case-sensitive; TextUtils.equals also accepts a null entry
            // name.
            if (TextUtils.equals(names.nameOf(item), fileName)) {
                return true;
            }
        }
        return false;
    }
}
