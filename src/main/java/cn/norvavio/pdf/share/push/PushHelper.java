package cn.norvavio.pdf.share.push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

/**
 * Push messages: the channel they are shown in, and the screen a tapped message opens. A tapped
 * message starts the launcher with its payload in an extra; the launcher hands it to the push
 * screen.
 */
public class PushHelper {

    public static final String CHANNEL_ID = "push";

    public static final PushHelper instance = new PushHelper();

    protected PushHelper() {
    }

    /** Creates the notification channel push messages are shown in. */
    public void register(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    /**
     * An intent for the screen that handles the activity's push payload (kept under {@code key}),
     * or null when the activity was not started by a push message.
     */
    public static Intent buildIntent(Activity activity, String key, Class<? extends Activity> target) {
        Intent source = activity.getIntent();
        if (source == null || !source.hasExtra(key)) {
            return null;
        }
        Bundle extras = source.getExtras();
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
