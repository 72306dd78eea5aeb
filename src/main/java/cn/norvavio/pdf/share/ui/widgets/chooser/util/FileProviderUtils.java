package cn.norvavio.pdf.share.ui.widgets.chooser.util;

import android.content.Context;
import android.net.Uri;

import cn.norvavio.pdf.share.ui.widgets.sharing.provider.FileUriProvider;

import java.io.File;

/**
 * The content Uri of a file that a chosen app is handed (a mail attachment).
 */
public final class FileProviderUtils {

    private FileProviderUtils() {
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileUriProvider.getUri(file, null);
    }
}
