/*
 * Keeps one process-wide set of notification settings keyed by id and turns them into posted
 * notifications. A caller gets or creates a NotificationConfig for an id, sets it through chained
 * setters, and calls createNotification or updateNotification. Update reuses the builder cached
 * for that config object, or creates one if none is cached. applyConfig copies the config onto the
 * builder, builds it, ORs in extra flags and posts it under the config's id, so each post replaces
 * the earlier notification with that id.
 */
package cn.norvavio.pdf.share.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.SparseArray;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

import cn.norvavio.base.AppContextHolder;

import java.util.HashMap;

public class NotificationHelper {
    private SparseArray<NotificationConfig> notifications = new SparseArray<>();
    private HashMap<NotificationConfig, NotificationCompat.Builder> builderCache = new HashMap<>();
    /**
     * Fetched once when the singleton is created, so AppContextHolder must have its context ready
     * before the first getInstance call.
     */
    private NotificationManager notificationManager =
            (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        return SingletonHolder.instance;
    }

    private void applyConfig(NotificationCompat.Builder builder, NotificationConfig notificationConfig) {
        builder.setSmallIcon(notificationConfig.smallIcon)
                .setOngoing(notificationConfig.ongoing)
                .setAutoCancel(notificationConfig.autoCancel)
                .setWhen(System.currentTimeMillis())
                .setOnlyAlertOnce(true)
                .setContentTitle(notificationConfig.title)
                .setContentText(notificationConfig.contentText);
        if (notificationConfig.hasProgress) {
            // For example, setProgress(true, 0, 0) gives an indeterminate bar, while (true, 100,
            // 40) shows 40 of 100.
            boolean indeterminateProgress =
                    notificationConfig.progressValue == 0 && notificationConfig.progressMax == 0;
            builder.setProgress(notificationConfig.progressMax, notificationConfig.progressValue,
                    indeterminateProgress);
        }
        if (notificationConfig.contentIntent != null) {
            builder.setContentIntent(notificationConfig.contentIntent);
        }
        // When a subtext is present, the timestamp is hidden.
        if (notificationConfig.subText != null) {
            builder.setShowWhen(false);
            builder.setSubText(notificationConfig.subText);
        }
        Notification notification = builder.build();
        // Adds notificationConfig.flags to the flags the built notification already has.
        notification.flags |= notificationConfig.flags;
        notificationManager.notify(notificationConfig.id, notification);
    }

    public boolean hasNotification(int notificationId) {
        return notifications.get(notificationId) != null;
    }

    /**
     * The same id always returns the same object, so setter calls on it take effect on the next
     * updateNotification for that id.
     */
    public NotificationConfig getOrCreateConfig(int id) {
        NotificationConfig notificationConfig = notifications.get(id);
        if (notificationConfig == null) {
            notificationConfig = new NotificationConfig();
            notificationConfig.id = id;
            notifications.put(id, notificationConfig);
        }
        return notificationConfig;
    }

    /**
     * Stores the builder keyed by this config object, which does not override equals, so lookup is
     * by identity. A config built here without getOrCreateConfig is not registered by id, so
     * updateNotification cannot reach it. On Android O and later, the low-importance channel is
     * registered on every call; registering an existing channel id does not create a duplicate.
     */
    public void createNotification(NotificationConfig notificationConfig) {
        Application context = AppContextHolder.getApplication();
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel;
            channel = new NotificationChannel("WPS PDF", "Document Viewer", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            builder = new NotificationCompat.Builder(context, "WPS PDF");
        } else {
            builder = new NotificationCompat.Builder(context);
        }
        applyConfig(builder, notificationConfig);
        builderCache.put(notificationConfig, builder);
    }

    /**
     * Ids with no registered config are ignored.
     */
    public void updateNotification(int id) {
        NotificationConfig notificationConfig = notifications.get(id);
        if (notificationConfig == null) {
            return;
        }
        NotificationCompat.Builder notificationBuilder = builderCache.get(notificationConfig);
        if (notificationBuilder == null) {
            createNotification(notificationConfig);
        } else {
            applyConfig(notificationBuilder, notificationConfig);
        }
    }

    /**
     * The nested holder class delays creation until the first getInstance, and class
     * initialization makes that creation happen once.
     */
    private static class SingletonHolder {
        private static NotificationHelper instance = new NotificationHelper();
    }

    /**
     * A non-static inner class, so each config belongs to the helper instance that created it.
     */
    public class NotificationConfig {
        private int id;
        private boolean autoCancel;
        private boolean ongoing;
        /**
         * ORed into every built notification, so FLAG_AUTO_CANCEL stays set whatever autoCancel
         * holds.
         */
        private int flags = Notification.FLAG_AUTO_CANCEL;
        private PendingIntent contentIntent;
        private String title;
        private String contentText;
        private String subText;
        private boolean hasProgress;
        private int progressMax;
        private int progressValue;
        private int smallIcon;

        public NotificationConfig setOngoing(boolean ongoing) {
            this.ongoing = ongoing;
            return this;
        }

        public NotificationConfig setTitle(String title) {
            this.title = title;
            return this;
        }

        public NotificationConfig setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public NotificationConfig setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        /**
         * Has an effect only when hasProgress is true; a max and value of both 0 make applyConfig
         * show an indeterminate bar.
         */
        public NotificationConfig setProgress(boolean hasProgress, int progressMax,
                                              int progressValue) {
            this.hasProgress = hasProgress;
            this.progressMax = progressMax;
            this.progressValue = progressValue;
            return this;
        }

        /**
         * Passed unchanged to the builder's setSmallIcon each time applyConfig runs.
         */
        public NotificationConfig setSmallIcon(@DrawableRes int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

    }
}
