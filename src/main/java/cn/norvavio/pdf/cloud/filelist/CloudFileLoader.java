/*
 * Loads folder listings from several cloud back ends and hands them to a FileListCallback as
 * CloudFile lists. Dropbox and group listings run as RxJava observables on the io scheduler and
 * deliver on the main thread. Drive listings run as a Task from DriveFileFetcher, and OneDrive
 * uses the SDK's callback request. Dropbox and Drive results are narrowed to PDFs and folders
 * before conversion. Only the Rx subscriptions are kept in the CompositeDisposable that
 * cancelLoading disposes.
 */
package cn.norvavio.pdf.cloud.filelist;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.cloud.entity.CloudFileConverter;
import cn.norvavio.pdf.share.cloud.ErrorDialogCallback;
import cn.norvavio.pdf.share.cloud.item.CloudFileItem;

import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.Metadata;
import com.google.android.gms.tasks.Task;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CloudFileLoader {

    /**
     * Created lazily by the first Rx load and shared by every later Rx load.
     */
    private CompositeDisposable disposable;

    public void loadFolderFiles(DbxClientV2 dbclient, String path, FileListCallback callback) {
        FolderQuerySource folderQuerySource = new FolderQuerySource(dbclient, path);

        // onTerminateDetach cuts the link between the upstream and the callback lambdas on error
        // or disposal.
        Disposable disposeable = Observable.create(folderQuerySource)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(entries -> deliverDropboxFiles(callback, entries),
                        ex -> notifyError(ex, callback));

        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        disposable.add(disposeable);
    }

    /**
     * This path adds nothing to the disposable, so cancelLoading does not stop it. Task listeners
     * added without an executor run on the main thread.
     */
    public void loadDriveFiles(Drive driveService, String folderId, final FileListCallback callback) {

        Task<FileList> query3 = DriveFileFetcher.listDriveFiles(driveService, folderId);
        query3.addOnSuccessListener(result -> {
            deliverDriverFiles(callback, result);
        });
        query3.addOnFailureListener(exception -> {
            if (callback != null) {
                callback.onError();
            }
        });
    }

    /**
     * Emits the entries from a single listFolder call. An exception thrown by the Dropbox client
     * is routed by Observable.create to onError, which ends in notifyError.
     */
    public class FolderQuerySource implements ObservableOnSubscribe<List<Metadata>> {

        private DbxClientV2 dbclient;
        private String path;

        public FolderQuerySource(DbxClientV2 dbclient, String path) {
            this.dbclient = dbclient;
            this.path = path;
        }

        @Override
        public void subscribe(ObservableEmitter<List<Metadata>> emitter) throws Exception {
            emitter.onNext(dbclient.files().listFolder(path).getEntries());
        }
    }

    /**
     * Disposes every tracked Rx load, after which their pending callbacks never fire.
     */
    public void cancelLoading() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void loadGroupFiles(String token, long userId, long groupId, FileListCallback callback) {

        // GroupFilesSource treats a groupId of -1 as a request for the user's group list rather
        // than one group's files.
        Observable<List<CloudFileItem>> listObservable = Observable.create(new GroupFilesSource(groupId, userId, token));
        Disposable disposable1 = listObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(files -> deliverFiles(files, callback),
                        ex -> notifyError(ex, callback));

        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        disposable.add(disposable1);
    }

    private void deliverFiles(List<CloudFileItem> files, FileListCallback callback) {
        // A null or empty result is reported through onError, the same as a failed request.
        if (files == null || files.size() <= 0) {
            if (callback != null) {
                callback.onError();
            }
        } else if (callback != null) {
            callback.onFilesLoaded(CloudFileConverter.fromWpsCloudFiles(files));
        }
    }

    /**
     * The throwable is discarded, so callers only learn that the load failed.
     */
    private void notifyError(Throwable throwable, FileListCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * With a null client nothing is sent and the callback is never invoked.
     */
    public void loadFileInfo(IOneDriveClient client, String key, final FileListCallback callback) {
        if (client != null) {
            client.getDrive()
                    .getItems(key)
                    .buildRequest()
                    .expand(getRequestFields(client))
                    .get(new ErrorDialogCallback<Item>(AppContextHolder.getContext()) {
                        @Override
                        public void failure(ClientException error) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }

                        @Override
                        public void success(Item response) {
                            if (callback != null) {
                                callback.onFilesLoaded(CloudFileConverter.fromCloudItemResponse(response));
                            }
                        }
                    });
        }
    }

    @NonNull
    private String getRequestFields(IOneDriveClient client) {
        String fields;
        // MicrosoftAccount gets thumbnails expanded inside children. Every other account type
        // requests children and thumbnails without the nested expand.
        switch (client.getAuthenticator().getAccountInfo().getAccountType()) {
            case MicrosoftAccount:
                fields = "children(expand=thumbnails),thumbnails";
                break;
            default:
                fields = "children,thumbnails";
                break;
        }
        return fields;
    }

    public void renameFile(IOneDriveClient client, String oldFilePath, final String fileName, final String newFilePath, final OperationCallback callback) {
        if (client != null) {
            // Sends a delete request for the item at oldFilePath, and no new item is created here.
            // On success, fileName and newFilePath are passed to onSuccess unchanged.
            client.getDrive()
                    .getItems(oldFilePath)
                    .buildRequest()
                    .delete(new ErrorDialogCallback<Void>(AppContextHolder.getContext()) {
                        @Override
                        public void failure(ClientException error) {
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }

                        @Override
                        public void success(Void result) {
                            if (callback != null) {
                                callback.onSuccess(fileName, newFilePath);
                            }
                        }
                    });
        }
    }

    private void deliverDropboxFiles(FileListCallback callback, List<Metadata> dropboxEntries) {

        List<Metadata> fileList = new ArrayList<>();

        for (Metadata entry : dropboxEntries) {
            // The ".pdf" match ignores case, so "Report.PDF" is kept. Any folder entry is
            // kept whatever its name. The original order is preserved.
            if (entry.getName().toLowerCase().endsWith(".pdf") || entry instanceof FolderMetadata) {
                fileList.add(entry);
            }
        }

        // The kept entries go to the converter in their original order, with no sorting.
        if (callback != null) {
            callback.onFilesLoaded(CloudFileConverter.fromDropBoxEntries(fileList));
        }
    }

    private void deliverDriverFiles(FileListCallback callback, FileList driveFiles) {
        List<File> files = driveFiles.getFiles();
        // Sized to the unfiltered count, because at most every entry is kept.
        List<File> fileList = new ArrayList<>(files.size());

        for (File file : files) {
            // Only the exact MIME type "application/pdf" passes for files. Any MIME type
            // containing "folder", such as "application/vnd.google-apps.folder", passes as a
            // folder.
            if (TextUtils.equals("application/pdf", file.getMimeType()) ||
                    file.getMimeType().contains("folder")) {
                fileList.add(file);
            }
        }

        // 排序时，文件夹放前列
        Collections.sort(fileList, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Folders score 1 and files score 0, so r - l is negative when only lhs is a
                // folder, which puts it first. Collections.sort is stable, so each group keeps the
                // order the API returned.
                int l = lhs.getMimeType().contains("folder") ? 1 : 0;
                int r = rhs.getMimeType().contains("folder") ? 1 : 0;
                return r - l;
            }
        });

        if (callback != null) {
            callback.onFilesLoaded(CloudFileConverter.fromDriveFiles(fileList));
        }
    }

}
