package cn.norvavio.pdf.share.ui.widgets.sharing.provider;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import cn.norvavio.base.AppContextHolder;

import java.io.File;

/**
 * Content Uris for the app's files, served by its FileProvider, so other apps can read what the
 * user shares.
 */
public final class FileUriProvider {

    private FileUriProvider() {
    }

    /**
     * The file's content Uri. When key names an app's package, that app is granted reading it;
     * any other key ("share_other") leaves the grant to the intent's flags.
     */
    public static Uri getUri(File file, String key) {
        Context context = AppContextHolder.getContext();
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        if (key != null && key.contains(".")) {
            context.grantUriPermission(key, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return uri;
    }

    /**
     * The MIME type of a suffix ("pdf"); a value that is a type already ("image/*") stays as it
     * is, and an unknown suffix gives any type.
     */
    public static String getMimeType(String suffix) {
        if (suffix == null) {
            return "*/*";
        }
        if (suffix.contains("/")) {
            return suffix;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix.toLowerCase());
        return type != null ? type : "*/*";
    }

    /**
     * Puts the file's content Uri in the intent (as its data and EXTRA_STREAM) with the suffix's
     * MIME type; grant adds the read and write grants.
     */
    public static void fillIntent(Intent intent, String suffix, File file, boolean grant) {
        Uri uri = getUri(file, "share_other");
        intent.setDataAndType(uri, getMimeType(suffix));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (grant) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }
}
