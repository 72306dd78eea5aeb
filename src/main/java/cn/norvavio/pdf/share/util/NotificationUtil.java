/*
 * Sends the user to the system settings page where this app's notifications can be changed.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The system's notification settings for this app.
 */
public final class NotificationUtil {

    private NotificationUtil() {
    }

    /** Opens this app's notification settings (its details page before Android 8). */
    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        // Android 8 added a per-app notification page that takes the package as an extra; earlier
        // versions open the app details page, addressed by a package: Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
        }
        activity.startActivity(intent);
    }
}
