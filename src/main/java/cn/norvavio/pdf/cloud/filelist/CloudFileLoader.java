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

import e.c.a.a0.j.t;
import e.e.b.d.d.i_2;
import e.i.a.c.b_2;
import e.i.a.d.m;
import e.i.a.d.r;

import f.a.f_2;
import f.a.g_2;
import f.a.o.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Each load reports through a FileListCallback, and a null callback is allowed on every path.
 * Folder and group loads share one container, so cancelLoading stops both. The Drive, file-info
 * and rename requests are never added to it, so cancelLoading does not stop them.
 */
public class CloudFileLoader {

    private a_2 disposable;

    public void loadFolderFiles(e.c.a.a0.a_2 dbclient, String path, FileListCallback callback) {
        FolderQuerySource folderQuerySource = new FolderQuerySource(dbclient, path);

        f.a.o.b_2 disposeable = f.a.e_2.c(folderQuerySource)
                .r(f.a.t.a_2.b())
                .l(f.a.n.b.a_2.a())
                .n()
                .o(entries -> deliverDropboxFiles(callback, entries),
                        ex -> notifyError(ex, callback));

        // The container is created on first use and shared by later folder and group loads.
        if (disposable == null) {
            disposable = new a_2();
        }
        disposable.b(disposeable);
    }

    public void loadDriveFiles(Drive driveService, String folderId, final FileListCallback callback) {

        i_2<FileList> query3 = DriveFileFetcher.listDriveFiles(driveService, folderId);
        query3.f(result -> {
            deliverDriverFiles(callback, result);
        });
        query3.d(exception -> {
            if (callback != null) {
                callback.onError();
            }
        });
    }

    /**
     * Emits one list: the entries found under path through dbclient.
     */
    public class FolderQuerySource implements g_2<List<t>> {

        private e.c.a.a0.a_2 dbclient;
        private String path;

        public FolderQuerySource(e.c.a.a0.a_2 dbclient, String path) {
            this.dbclient = dbclient;
            this.path = path;
        }

        @Override
        public void subscribe(f_2<List<t>> emitter) {
            emitter.onNext(dbclient.a().d(path).a());
        }
    }

    /**
     * Disposes every folder and group load registered so far, whether it is finished or not.
     */
    public void cancelLoading() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * A groupId of -1 lists the user's groups as folders. Any other groupId lists that group's
     * files.
     */
    public void loadGroupFiles(String token, long userId, long groupId, FileListCallback callback) {

        f.a.e_2<List<CloudFileItem>> listObservable = f.a.e_2.c(new GroupFilesSource(groupId, userId, token));
        f.a.o.b_2 disposable1 = listObservable.r(f.a.t.a_2.b())
                .l(f.a.n.b.a_2.a())
                .n()
                .o(files -> deliverFiles(files, callback),
                        ex -> notifyError(ex, callback));

        if (disposable == null) {
            disposable = new a_2();
        }
        disposable.b(disposable1);
    }

    private void deliverFiles(List<CloudFileItem> files, FileListCallback callback) {
        // A null or empty result goes to onError, not to onFilesLoaded with an empty list. The
        // caller cannot tell "no files" apart from a failure.
        if (files == null || files.size() <= 0) {
            if (callback != null) {
                callback.onError();
            }
        } else if (callback != null) {
            callback.onFilesLoaded(CloudFileConverter.fromWpsCloudFiles(files));
        }
    }

    /**
     * The throwable is dropped. Only onError reaches the callback.
     */
    private void notifyError(Throwable throwable, FileListCallback callback) {
        if (callback != null) {
            callback.onError();
        }
    }

    public void loadFileInfo(m client, String key, final FileListCallback callback) {
        // With a null client nothing is sent and the callback is never called.
        if (client != null) {
            client.c()
                    .e(key)
                    .d()
                    .f(getRequestFields(client))
                    .a(new ErrorDialogCallback<r>(AppContextHolder.getContext()) {
                        @Override
                        public void b(b_2 error) {
                            if (callback != null) {
                                callback.onError();
                            }
                        }

                        @Override
                        public void e(r response) {
                            if (callback != null) {
                                callback.onFilesLoaded(CloudFileConverter.fromCloudItemResponse(response));
                            }
                        }
                    });
        }
    }

    @NonNull
    private String getRequestFields(m client) {
        String fields;
        // Only MicrosoftAccount asks for thumbnails expanded on each child. Every other account
        // type gets children and thumbnails without expansion.
        switch (client.b().e().c()) {
            case MicrosoftAccount:
                fields = "children(expand=thumbnails),thumbnails";
                break;
            default:
                fields = "children,thumbnails";
                break;
        }
        return fields;
    }

    public void renameFile(m client, String oldFilePath, final String fileName, final String newFilePath, final OperationCallback callback) {
        // With a null client the callback is never called.
        if (client != null) {
            client.c()
                    .e(oldFilePath)
                    .d()
                    .d(new ErrorDialogCallback<Void>(AppContextHolder.getContext()) {
                        @Override
                        public void b(b_2 error) {
                            if (callback != null) {
                                callback.onFailure(error.getMessage());
                            }
                        }

                        @Override
                        public void e(Void result) {
                            if (callback != null) {
                                // Both values are passed back as the caller gave them, not read
                                // from the response.
                                callback.onSuccess(fileName, newFilePath);
                            }
                        }
                    });
        }
    }

    private void deliverDropboxFiles(FileListCallback callback, List<t> dropboxEntries) {

        List<t> fileList = new ArrayList<>();

        for (t entry : dropboxEntries) {
            // The ".pdf" match ignores case, so "Report.PDF" is kept. Any e.c.a.a0.j.j entry is
            // kept whatever its name. The original order is preserved.
            if (entry.a().toLowerCase().endsWith(".pdf") || entry instanceof e.c.a.a0.j.j) {
                fileList.add(entry);
            }
        }

        if (callback != null) {
            callback.onFilesLoaded(CloudFileConverter.fromDropBoxEntries(fileList));
        }
    }

    private void deliverDriverFiles(FileListCallback callback, FileList driveFiles) {
        List<File> files = driveFiles.getFiles();
        List<File> fileList = new ArrayList<>(files.size());

        for (File file : files) {
            // The PDF type must match exactly, but any MIME type containing "folder" counts as a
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
                int l = lhs.getMimeType().contains("folder") ? 1 : 0;
                int r = rhs.getMimeType().contains("folder") ? 1 : 0;
                // A folder against a file gives -1, so the folder goes first. Two of the same kind
                // give 0. Collections.sort is stable, so [a.pdf, F1, b.pdf, F2] becomes [F1, F2,
                // a.pdf, b.pdf].
                return r - l;
            }
        });

        if (callback != null) {
            callback.onFilesLoaded(CloudFileConverter.fromDriveFiles(fileList));
        }
    }

}
