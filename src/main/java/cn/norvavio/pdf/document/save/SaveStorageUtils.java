/*
 * Static checks over AccountPrefs and the device's storage layout, used by the save-as path
 * screens.
 */
package cn.norvavio.pdf.document.save;

import android.os.Build;
import android.os.Environment;

import cn.norvavio.pdf.share.AccountPrefs;

public class SaveStorageUtils {
    public static boolean canSaveToExternal() {
        // All three account checks must pass; if any one is false, PathAdapter makes the cloud
        // header's prompt visible.
        return AccountPrefs.getInstance().hasDropBoxToken() &&
                isSignedIn() &&
                AccountPrefs.getInstance().isOneDrive();
    }

    public static boolean isSignedIn() {
        return AccountPrefs.getInstance().isFeatureEnabled();
    }

    public static boolean isCustomStoragePath(String path) {
        // Always false before Lollipop. From Lollipop on, it is true for any path outside primary
        // external storage; for example, with that root at /storage/emulated/0,
        // /storage/emulated/0/Docs gives false. The path must not be null.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                !path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
    }
}
