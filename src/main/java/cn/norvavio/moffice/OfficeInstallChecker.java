package cn.norvavio.moffice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import cn.norvavio.base.AppContextHolder;

/**
 * Checks the storage access that opening and saving documents needs: all-files access from
 * Android R on, the external storage permissions before.
 */
public final class OfficeInstallChecker {

    private static final int REQUEST_STORAGE = 0x5AF;

    private OfficeInstallChecker() {
    }

    public static boolean hasAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reports success when access is held. Otherwise asks for it (the all-files access settings
     * page, or the permission dialog) and reports failure: the access is not held yet.
     */
    public static void check(Activity activity, InstallCallback callback) {
        if (hasAccess()) {
            callback.onSuccess();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } else {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
        callback.onFailure();
    }
}
