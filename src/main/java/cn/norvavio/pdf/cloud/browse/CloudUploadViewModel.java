/*
 * Backs a cloud-drive browser screen that lists folders, tracks the navigation trail, and hands
 * local files to an upload service or returns a save-as target. The drive type set in setDriveType
 * chooses the client and the branch taken in loadFileList, onFileClicked, getRootId and the upload
 * and save-as intents. Navigation keeps a stack of folder ids whose top is the current folder.
 * loadPath starts a load through CloudFileLoader, and results arrive in onFilesLoaded or onError,
 * which clear the loading flag and pass the result to the CloudBrowseListener. The last loaded
 * list is kept so uploads can spot a name clash and ask whether to rename or overwrite.
 */
package cn.norvavio.pdf.cloud.browse;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.cloud.dialog.CloudFileDialogs;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.cloud.entity.CloudGroup;
import cn.norvavio.pdf.cloud.filelist.CloudFileLoader;
import cn.norvavio.pdf.cloud.filelist.FileListCallback;
import cn.norvavio.pdf.cloud.filelist.OperationCallback;
import cn.norvavio.pdf.cloud.upload.UploadFileService;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloud.auth.GoogleDriveHelper;
import cn.norvavio.pdf.share.cloud.auth.OneDriveClientHolder;
import cn.norvavio.pdf.share.cloud.auth.OneDriveSessionManager;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.network.netUtils.RequestSigner;
import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.TimeUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.DensityUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dropbox.core.v2.DbxClientV2;
import com.google.api.services.drive.Drive;
import com.onedrive.sdk.extensions.IOneDriveClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Implements FileListCallback so that CloudFileLoader reports results straight back here;
 * loadFileList passes this object as the callback.
 */
public class CloudUploadViewModel extends AndroidViewModel implements FileListCallback {
    /**
     * Set true when loadPath starts a load, and set false in either loader callback.
     */
    public ObservableBoolean loading = new ObservableBoolean();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableBoolean emptyState = new ObservableBoolean();
    protected CloudBrowseListener callback;
    /**
     * Folder ids visited, with the root at the bottom and the current folder on top. The top is
     * the parent used for refreshes, uploads and save-as results. Several methods recreate the
     * stack when it is null before using it.
     */
    private Stack<String> pathStack = new Stack<>();
    private int driveType;
    private Drive googleDrive;
    private IOneDriveClient oneDriveClient;
    private DbxClientV2 dropboxClient;
    /**
     * Created in setDriveType and dropped in release. Both loadFileList and the OneDrive rename
     * step call it, so setDriveType has to run before any load.
     */
    private CloudFileLoader cloudRepository;
    /**
     * Most recent list from onFilesLoaded. findCloudFile matches upload names against it, so a
     * clash is only caught for files in the folder loaded last.
     */
    private List<CloudFile> cloudFiles;
    /**
     * Group recorded when a WPS item is clicked. It stays 0 until then, and while it is 0 the WPS
     * branch of loadFileList starts no load.
     */
    private long wpsGroupId;

    public CloudUploadViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Pull-to-refresh runs the network check, then reloads the folder on top of the stack; with an
     * empty stack it reloads nothing.
     */
    public KSwipeRefreshLayout.OnRefreshListener refreshListener = new KSwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            NetworkUtils.checkNetwork(getApplication(), true);
            if (pathStack != null && !pathStack.isEmpty()) {
                loadPath(pathStack.peek());
            }
        }
    };

    public Stack<String> getPathStack() {
        return pathStack;
    }

    /**
     * Builds one breadcrumb entry with a trailing arrow drawable. The CloudFile is stored as the
     * view tag so the click listener can read back which folder was chosen. Padding is 6dp
     * converted to pixels, and the text size resource is applied as raw pixels.
     */
    public TextView createPathItemView(Context context, CloudFile arrowItem, String itemName, SingleClickListener listener) {
        TextView pathItem = new TextView(context);
        pathItem.setText(itemName);
        pathItem.setTag(arrowItem);
        pathItem.setGravity(Gravity.CENTER_VERTICAL);
        pathItem.setTextColor(0xFF000000);
        pathItem.setCompoundDrawablesWithIntrinsicBounds(null, null,
                context.getResources().getDrawable(R.drawable.path_gallery_arrow), null);
        int pad = DensityUtil.dpToPx(context, 6);
        pathItem.setPadding(pad, pad, pad, pad);
        pathItem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.cloud_document_open_path_gallery_txt_size));
        pathItem.setTextColor(context.getResources().getColor(R.color.home_open_path_gallery_txt_color));
        pathItem.setIncludeFontPadding(false);
        pathItem.setBackgroundResource(R.drawable.touch_bg_rectangle);

        pathItem.setOnClickListener(listener);
        return pathItem;
    }

    /**
     * Turns the group list saved in preferences into one folder item per group. Each item has item
     * id "0", parent -1 and its group id, so clicking one in onFileClicked records that group and
     * opens its "0" folder. Returns null when nothing is saved.
     */
    public List<CloudFile> loadCloudGroups() {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        String data = AccountPrefs.getInstance().getCloudGroupInfo();
        if (!TextUtils.isEmpty(data)) {
            CloudGroup.CloudGroupList cloudGroup = CloudGroup.getCloudGroups(data);
            List<CloudGroup> groups = cloudGroup.mUserGroups;

            List<CloudFile> homeFileItems = new ArrayList<>();
            for (CloudGroup group : groups) {
                CloudFile fileItem = new CloudFile();
                fileItem.setFileName(group.name);
                // Multiplying by 1000L keeps the arithmetic in long; for example 1,700,000,000
                // becomes 1,700,000,000,000, which is beyond int range.
                fileItem.setModifiedDate(TimeUtil.formatDate(group.mTime * 1000L));
                fileItem.setModifiedDateTime(group.mTime * 1000L);
                fileItem.setCloudItemId("0");
                fileItem.setGroupId(group.id);
                fileItem.setParentId(-1L);
                fileItem.setFolder(true);
                homeFileItems.add(fileItem);
            }
            // start the path stack at the cloud root
            if (pathStack.isEmpty()) {
                // The root is pushed only when the stack is empty, so going back to the group list
                // does not add a second root.
                pathStack.push("-1");
            }
            return homeFileItems;
        }
        return null;
    }

    /**
     * Picks the drive, fetches its client from the shared auth holders and sets the screen title.
     * It also creates the loader, so it must run before loadPath.
     */
    public void setDriveType(int driveType) {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        if (cloudRepository == null) {
            cloudRepository = new CloudFileLoader();
        }

        this.driveType = driveType;
        // 1: Google Drive, 2: OneDrive, 3: Dropbox, anything else: WPS cloud
        switch (driveType) {
            default:
                title.set(getApplication().getString(R.string.public_wps_cloud_title));
                break;
            case 3:
                // The Dropbox branch seeds this holder with the stored Dropbox token before
                // reading its client.
                OneDriveClientHolder.init(AccountPrefs.getInstance().getDropBoxToken());
                dropboxClient = OneDriveClientHolder.getClient();
                title.set(getApplication().getString(R.string.public_documents_drop_box_title));
                break;
            case 2:
                oneDriveClient = OneDriveSessionManager.getInstance().getSession();
                title.set(getApplication().getString(R.string.public_documents_one_drive_title));
                break;
            case 1:
                googleDrive = GoogleDriveHelper.getInstance().getDrive();
                title.set(getApplication().getString(R.string.public_documents_google_drive_title));
                break;
        }
    }

    /**
     * Marks loading and asks the drive-specific loader for the children of parentId; results come
     * back through onFilesLoaded or onError. An empty stack gets parentId as its first entry,
     * which is how onHomeClicked seeds the root.
     */
    public synchronized void loadPath(String parentId) {
        loading.set(true);
        if (pathStack == null) {
            pathStack = new Stack<>();
        }
        if (pathStack.isEmpty()) {
            pathStack.push(parentId);
        }
        loadFileList(driveType, parentId);
    }

    public void onUploadClicked(View view) {
        if (callback != null) {
            callback.uploadFile(view);
        }
    }

    public void release() {
        if (cloudRepository != null) {
            cloudRepository.cancelLoading();
            cloudRepository = null;
        }
    }

    /**
     * Clearing the stack first means loadPath pushes the root id as the only entry; for WPS, a
     * stack of -1, 12, 34 becomes just -1.
     */
    public void onHomeClicked(View view) {
        pathStack.clear();
        loadPath(getRootId());

        if (callback != null) {
            callback.onPathReset();
        }
    }

    /**
     * Picks the id the current drive uses to address a folder. Dropbox uses the path, Google Drive
     * and OneDrive use the item id, and WPS uses the item id plus the item's group. The group is
     * recorded before navigating so the load uses it.
     */
    public void onFileClicked(CloudFile item) {
        String id;
        switch (driveType) {
            default:
                wpsGroupId = item.getGroupId();
                id = item.getCloudItemId();
                break;
            case 3:
                id = item.getFilePath();
                break;
            case 2:
            case 1:
                id = item.getCloudItemId();
                break;
        }
        navigateToPath(id);
    }

    public void setCallback(CloudBrowseListener callback) {
        this.callback = callback;
    }

    /**
     * A zero length, which File.length also reports for a missing file, shows a failure toast and
     * starts nothing. OneDrive takes a separate route, because an overwrite there first renames
     * the existing item.
     */
    public void uploadLocalFile(Activity activity, String filePath, int driveType) {
        File file = new File(filePath);
        long fileSize = file.length();

        if (fileSize > 0) {
            String fileName = FileUtil2.getFileName(filePath);

            if (driveType == 2) {
                checkOneDriveUpload(activity, filePath, fileName);
            } else {
                uploadOrConfirm(activity, filePath, fileName, driveType);
            }
        } else {
            ToastUtil.show(getApplication(),
                    getApplication().getResources().getString(R.string.public_auth_upload_wps_cloud_file_fail));
        }

    }

    /**
     * A name already present in the last loaded folder opens the overwrite dialog; otherwise the
     * upload starts at once.
     */
    private void uploadOrConfirm(Activity activity, String path, String name, final int driveType) {
        CloudFile file = findCloudFile(path);
        if (file != null) {
            confirmOverwriteUpload(activity, path, driveType);
        } else {
            startUploadService(activity, path, name, driveType);
        }
    }

    /**
     * Hands the upload to UploadFileService with the file name, the local path and the current
     * folder id under a drive-specific key, then finishes the activity. Drive type 2 adds no
     * folder extra here, since uploadLocalFile sends OneDrive uploads through startOneDriveUpload.
     */
    private void startUploadService(Activity activity, String path, String name, int driveType) {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }

        Intent intent = new Intent(activity, UploadFileService.class);
        intent.putExtra("pdf_file_name", name);
        intent.putExtra("pdf_file_path", path);

        switch (driveType) {
            case 0:
                intent.putExtra("wps_parent_id", pathStack.peek());
                intent.putExtra("wps_group_id", wpsGroupId);
                break;
            case 1:
                intent.putExtra("google_drive_id", pathStack.peek());
                break;
            case 3:
                // The Dropbox root id is the empty string, so at the root the service receives "0"
                // instead.
                intent.putExtra("dropbox_upload", TextUtils.isEmpty(pathStack.peek()) ? "0" : pathStack
                        .peek());
                break;
            default:
                break;
        }
        activity.startService(intent);
        activity.finish();
    }

    /**
     * Renaming uploads under the new name. Overwriting ignores the name passed back and keeps the
     * original file name.
     */
    private void confirmOverwriteUpload(Activity activity, String path, final int driveType) {
        final String fileName = FileUtil2.getFileName(path);
        final CloudFileDialogs dialog = new CloudFileDialogs();
        dialog.showOverwriteDialog(activity, fileName, new CloudFileDialogs.FileActionListener() {
            @Override
            public void onRenamed(String newName) {
                startUploadService(activity, path, newName, driveType);
            }

            @Override
            public void onOverwrite(String name) {
                startUploadService(activity, path, fileName, driveType);
            }
        });
    }

    /**
     * OneDrive counterpart of uploadOrConfirm, using the same name check against the last loaded
     * list.
     */
    private void checkOneDriveUpload(Activity activity, String path, final String name) {
        final CloudFile existingFile = findCloudFile(path);
        if (existingFile != null) {
            checkAndUploadWps(activity, path, existingFile);
        } else {
            startOneDriveUpload(activity, path, name);
        }
    }

    /**
     * Renaming uploads under the new name. Overwriting first goes through downloadCloudFile with
     * the existing item, before any upload starts.
     */
    private void checkAndUploadWps(final Activity activity, final String path, final
    CloudFile cloudFile) {
        final String name = FileUtil2.getFileName(path);
        final CloudFileDialogs dialogs = new CloudFileDialogs();
        dialogs.showOverwriteDialog(activity, name, new CloudFileDialogs.FileActionListener() {
            @Override
            public void onRenamed(String newName) {
                startOneDriveUpload(activity, path, newName);
            }

            @Override
            public void onOverwrite(String fileName) {
                downloadCloudFile(activity, cloudFile, path, name);
            }
        });
    }

    /**
     * Calls renameFile on the existing OneDrive item with the local path and name. The upload
     * starts only on success, using the path and name the callback returns; on failure no upload
     * is started.
     */
    private void downloadCloudFile(final Activity activity, CloudFile cloudFile, final String
            path, String name) {
        cloudRepository.renameFile(oneDriveClient, cloudFile.getCloudItemId(), path, name, new OperationCallback() {
            @Override
            public void onSuccess(String path, String newName) {
                startOneDriveUpload(activity, path, newName);
            }

            @Override
            public void onFailure(String errorMessage) {

            }
        });
    }

    /**
     * Unlike startUploadService, it always uses the one_drive_id key, with the folder on top of
     * the stack as its value.
     */
    private void startOneDriveUpload(Activity activity, String path, String name) {
        // handle upload to one drive
        Intent intent = new Intent(activity, UploadFileService.class);
        intent.putExtra("pdf_file_name", name);
        intent.putExtra("pdf_file_path", path);
        intent.putExtra("one_drive_id", pathStack.peek());
        activity.startService(intent);
        activity.finish();
    }

    /**
     * Matches the exact file name, case-sensitive through TextUtils.equals. Returns the first hit,
     * or null when no list is loaded or nothing matches.
     */
    private CloudFile findCloudFile(String filePath) {
        String fileName = FileUtil2.getFileName(filePath);
        if (cloudFiles != null && cloudFiles.size() > 0) {
            for (CloudFile cloudFile : cloudFiles) {
                if (TextUtils.equals(cloudFile.getFileName(), fileName)) {
                    return cloudFile;
                }
            }
        }
        return null;
    }

    /**
     * The cast requires the view's context to be an Activity.
     */
    public void onDownloadClicked(View view, CloudFile item) {
        Activity activity = (Activity) view.getContext();
        openDownloadDialog(activity, getDriveTypeName(item), item);
    }

    /**
     * Stores the list for later name checks before passing it to the listener.
     */
    @Override
    public void onFilesLoaded(List<CloudFile> items) {
        loading.set(false);
        cloudFiles = items;
        if (callback != null) {
            callback.onFilesLoaded(items);
        }
    }

    @Override
    public void onError() {
        loading.set(false);
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Uses the item's own auth drive type, not the screen's, to pick the path constant sent to the
     * download dialog.
     */
    private String getDriveTypeName(CloudFile item) {
        int authDriveType = item.getAuthDriveType();
        switch (authDriveType) {
            case 1:
                return RequestSigner.GOOGLE_DRIVE_PATH;
            case 2:
                return RequestSigner.ONE_DRIVE_PATH;
            case 3:
                return RequestSigner.DROPBOX_PATH;
            default:
                return RequestSigner.WPS_CLOUD_PATH;
        }
    }

    /**
     * Opens the download dialog route for a result with request code 1024, passing the path
     * constant and the serializable item.
     */
    private void openDownloadDialog(Activity activity, String cloudType, CloudFile item) {
        ARouter.getInstance()
                .build("/cloud/document/DownloadDialog")
                .withString("FILEPATH", cloudType)
                .withSerializable("cloudFile", item)
                .navigation(activity, 1024);
    }

    /**
     * The WPS branch parses itemId as a long, so the id must be numeric like "-1" or "0"; a
     * non-numeric id throws NumberFormatException. Google Drive loads are skipped when there is no
     * client, and OneDrive fetches a session when it has none yet.
     */
    private void loadFileList(int driveType, String itemId) {
        switch (driveType) {
            default:
                String sid = AccountPrefs.getInstance().getWpsSid();
                if (wpsGroupId != 0) {
                    cloudRepository.loadGroupFiles(sid, wpsGroupId, Long.valueOf(itemId), this);
                }
                break;
            case 1:
                if (googleDrive != null) {
                    cloudRepository.loadDriveFiles(googleDrive, itemId, this);
                }
                break;
            case 3:
                cloudRepository.loadFolderFiles(dropboxClient, itemId, this);
                break;
            case 2:
                if (oneDriveClient == null) {
                    oneDriveClient = OneDriveSessionManager.getInstance().getSession();
                }
                cloudRepository.loadFileInfo(oneDriveClient, itemId, this);
                break;
        }
    }

    /**
     * Returns the current folder as the save-as target. The top of the stack goes under a
     * drive-specific key, with the group added for WPS, together with the chosen name. The
     * activity then finishes with RESULT_OK.
     */
    public void setSaveAsResult(Activity activity, String fileName, int driveType) {
        if (pathStack == null) {
            pathStack = new Stack<>();
        }

        Intent intent = new Intent();
        switch (driveType) {
            case 0:
                intent.putExtra("wps_group_id", wpsGroupId);
                intent.putExtra("wps_file_id", pathStack.peek());
                break;
            case 3:
                intent.putExtra("dropbox_file_path", pathStack.peek());
                break;
            case 2:
                intent.putExtra("one_drive_id", pathStack.peek());
                break;
            case 1:
                intent.putExtra("google_drive_id", pathStack.peek());
                break;
            default:
                break;
        }
        intent.putExtra("save_as_dir_name", fileName);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Stack.search counts from the top starting at 1 and returns -1 when the id is absent. An id
     * found lower down pops everything above it: with -1, A, B on the stack, clicking A gives 2,
     * and one pop leaves A on top. A new id is pushed, and clicking the current top changes
     * nothing. The folder is reloaded in every case.
     */
    private void navigateToPath(String parentId) {
        int searchPos = pathStack.search(parentId);
        if (searchPos > 0 && searchPos != 1) {
            for (int i = 0; i < searchPos - 1; i++) {
                pathStack.pop();
            }
        } else {
            if (searchPos != 1) {
                pathStack.push(parentId);
            }
        }
        loadPath(parentId);
    }

    /**
     * Root id for each drive. Dropbox uses the empty string, and WPS uses "-1", the same value
     * loadCloudGroups pushes.
     */
    public String getRootId() {
        switch (driveType) {
            case 1:
                return "ROOT";
            case 2:
                return "root";
            case 3:
                return "";
            default:
                return "-1";
        }
    }

    /**
     * Implemented by the screen to receive loaded lists, errors, the home reset signal and upload
     * clicks.
     */
    public interface CloudBrowseListener {
        void onFilesLoaded(List<CloudFile> files);

        void onError();

        void onPathReset();

        void uploadFile(View v);
    }
}
