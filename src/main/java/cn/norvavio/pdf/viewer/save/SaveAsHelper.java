package cn.norvavio.pdf.viewer.save;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.cloud.upload.UploadFileService;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.viewer.save.cloud.task.list.OneDriveSaveTask;

import com.google.gson.Gson;
import com.onedrive.sdk.extensions.Item;

/**
 * The save-as screen's helpers: its last target kept between screens, the numbered file names, the
 * upload requests for the cloud targets, and the OneDrive name lookup.
 */
public final class SaveAsHelper {

    private static final String PREFS = "pdf_save_as";
    private static final String KEY_PARAMS = "save_as_params";

    private SaveAsHelper() {
    }

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveParams(SaveAsParams params) {
        prefs().edit().putString(KEY_PARAMS, new Gson().toJson(params)).apply();
    }

    /** The last stored target, or empty params (which count as invalid) when none is stored. */
    public static SaveAsParams loadParams() {
        String json = prefs().getString(KEY_PARAMS, null);
        SaveAsParams params = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, SaveAsParams.class);
        return params != null ? params : new SaveAsParams();
    }

    /**
     * The name without its ".pdf", numbered from the second try on: "a.pdf" gives "a" for index 1
     * (or any index below it), "a(1)" for 2, "a(2)" for 3.
     */
    public static String buildFileName(String name, int index) {
        String base = name.toLowerCase().endsWith(".pdf") ? name.substring(0, name.length() - 4) : name;
        return index <= 1 ? base : base + "(" + (index - 1) + ")";
    }

    public static boolean isFirstCloudSignedIn() {
        return AccountManager.getInstance().isWpsCloudLoggedIn();
    }

    private static Intent uploadIntent(Context context, String path, String fileName) {
        return new Intent(context, UploadFileService.class)
                .putExtra("pdf_file_path", path)
                .putExtra("pdf_file_name", fileName);
    }

    /** The app's own cloud: the upload service has no request for it and reports a failure. */
    public static Intent createFirstCloudIntent(Context context, String path, String fileName, String token, long folderId) {
        return uploadIntent(context, path, fileName);
    }

    public static Intent createSecondCloudIntent(Context context, String path, String fileName, String folder) {
        return uploadIntent(context, path, fileName).putExtra("dropbox_upload", folder);
    }

    public static Intent createThirdCloudIntent(Context context, String path, String fileName, String folderId) {
        return uploadIntent(context, path, fileName).putExtra("google_drive_id", folderId);
    }

    public static Intent createFourthCloudIntent(Context context, String path, String fileName, String folderId) {
        return uploadIntent(context, path, fileName).putExtra("one_drive_id", folderId);
    }

    /** The id of the OneDrive file of that name in the folder, "" when there is none. Blocking. */
    public static String findOneDriveFile(String folderId, String fileName) {
        for (Item item : OneDriveSaveTask.getFolder(folderId).children.getCurrentPage()) {
            if (TextUtils.equals(item.name, fileName)) {
                return item.id;
            }
        }
        return "";
    }
}
