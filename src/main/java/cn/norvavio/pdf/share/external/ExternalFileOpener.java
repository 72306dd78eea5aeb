package cn.norvavio.pdf.share.external;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.share.common.context.AppContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Files on a removable volume (SD card), which the app reads and writes through the storage
 * access framework: the user grants the volume's root once (a tree Uri, kept here), and a file's
 * document Uri is built from it.
 */
public final class ExternalFileOpener {

    private static final String PREFS = "external_file_opener";
    private static final String KEY_TREE_URI = "tree_uri";

    private ExternalFileOpener() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Keeps the tree Uri the user granted for the removable volume. */
    public static void setExternalTreeUri(Context context, Uri treeUri) {
        prefs(context).edit().putString(KEY_TREE_URI, treeUri == null ? null : treeUri.toString()).apply();
        ExternalBroadcastManager.notifyChanged();
    }

    /** The granted tree Uri of the removable volume, or null before the user granted it. */
    public static Uri getExternalTreeUri(Context context) {
        String value = prefs(context).getString(KEY_TREE_URI, null);
        return value == null ? null : Uri.parse(value);
    }

    public static Uri getStoredUri(Context context) {
        return getExternalTreeUri(context);
    }

    public static Uri getStoragePermissionUri(Context context) {
        return getExternalTreeUri(context);
    }

    /** The root of the removable volume, or null when there is none. */
    public static String getSdcardRoot(Context context) {
        List<String> roots = AppContext.getInstance().getStoragePaths();
        return roots.size() > 1 ? roots.get(1) : null;
    }

    /** Whether the file lies on the removable volume. */
    public static boolean isExternalStorageFile(File file) {
        String root = getSdcardRoot(AppContextHolder.getContext());
        return root != null && file != null && file.getAbsolutePath().startsWith(root + "/");
    }

    public static boolean needsExternalAccess(File file) {
        return isExternalStorageFile(file);
    }

    /** Whether the path lies on the removable volume and the volume has been granted. */
    public static boolean isDocumentTreePath(Context context, String path) {
        return path != null && isExternalStorageFile(new File(path)) && getExternalTreeUri(context) != null;
    }

    /** A readable, non-empty file on the removable volume (one that needs the granted tree). */
    public static boolean isFileValid(File file) {
        return file != null && file.isFile() && file.canRead() && file.length() > 0 && isExternalStorageFile(file);
    }

    /** For a removable-volume file, the app's cache as the folder for temp copies. */
    public static ExternalFileInfo getFileInfo(File file) {
        return new ExternalFileInfo(isExternalStorageFile(file),
                AppContext.getInstance().getStorage().getCachePath());
    }

    /** The document Uri of a path on the granted volume, as a string; "" when it has none. */
    public static String getDocumentUri(Context context, String path) {
        Uri uri = documentUri(context, path);
        return uri == null ? "" : uri.toString();
    }

    /** The document Uri of a path on the granted volume, or null. */
    private static Uri documentUri(Context context, String path) {
        Uri tree = getExternalTreeUri(context);
        String root = getSdcardRoot(context);
        if (tree == null || root == null || path == null || !path.startsWith(root)) {
            return null;
        }
        String treeId = DocumentsContract.getTreeDocumentId(tree);
        String relative = path.substring(root.length());
        if (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        String documentId = treeId.endsWith(":") ? treeId + relative : treeId + "/" + relative;
        return DocumentsContract.buildDocumentUriUsingTree(tree, documentId);
    }

    public static String getUriString(Context context, String path) {
        Uri uri = documentUri(context, path);
        return uri == null ? null : uri.toString();
    }

    public static String getUriString(String path) {
        return getUriString(AppContextHolder.getContext(), path);
    }

    /** Copies the file's bytes to the document; true when all were written. */
    public static boolean writeToUri(Uri uri, File source) {
        if (uri == null || !FileUtil2.exists(source)) {
            return false;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = AppContextHolder.getContext().getContentResolver().openOutputStream(uri, "wt")) {
            if (out == null) {
                return false;
            }
            FileUtil2.copy(in, out);
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /** Creates a document (e.g. a folder) at the path on the granted volume. */
    public static boolean createDocument(String path, String mimeType) {
        Context context = AppContextHolder.getContext();
        File file = new File(path);
        Uri parent = documentUri(context, file.getParent());
        if (parent == null || TextUtils.isEmpty(file.getName())) {
            return false;
        }
        try {
            return DocumentsContract.createDocument(context.getContentResolver(), parent, mimeType, file.getName()) != null;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
