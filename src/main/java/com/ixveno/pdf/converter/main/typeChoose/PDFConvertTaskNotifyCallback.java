/*
 * Turns conversion events for one source file into either a dialog shown over the current activity
 * or system notifications. Each event checks whether this instance's dialog is on screen: if it
 * is, the dialog's message and buttons are rewritten in place; if not, refreshNotification fills
 * the reusable notifyIntent with state, id and paths and starts NotificationIntentService. That
 * service handles each intent on its worker thread and posts, updates or cancels notifications
 * through the NotificationHelper singleton. The static id counter, id table and exit flag are
 * shared by every instance, so cancelAllTask silences all instances until the next instance is
 * constructed.
 */
package com.ixveno.pdf.converter.main.typeChoose;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.TintContextWrapper;
import androidx.core.app.NotificationCompat;

import cn.norvavio.base.util.Logger;
import cn.norvavio.base.log.LogUtil;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.ErrorHint;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.Preconditions2;

import com.ixveno.pdf.converter.MainActivity;
import com.ixveno.pdf.converter.convert.ConvertItemStatus;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;
import com.ixveno.pdf.converter.main.bootpage.splash.SplashActivity;
import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;
import com.paytm.pgsdk.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance serves a single source file and conversion method; the dialog flag decides whether
 * events go to a dialog first or straight to notifications.
 */
public final class PDFConvertTaskNotifyCallback implements ConvertListener {

    private final String method;
    private final File file;

    private final Context context;
    private final Intent notifyIntent;
    /**
     * Stays -1 until refreshNotification assigns an id. A remove request sent with -1 reaches the
     * service, which logs that it cannot find the id and does nothing.
     */
    private int notifyId = -1;
    /**
     * Last converting state that was sent, so repeated progress events with the same phase do not
     * restart the service.
     */
    private int cacheState = -1;
    private Dialog dialog;
    private boolean mEnableDialog = false;
    /**
     * incrementAndGet means the first id handed out is 2, or 1 after cancelAllTask resets the
     * counter to 0.
     */
    private static final AtomicInteger STATIC_COUNT = new AtomicInteger(1);
    /**
     * Maps insertion position to notification id. refreshNotification looks ids up by value, so an
     * instance keeps its id until cancelAllTask clears the table.
     */
    private static final SparseIntArray notifyIds = new SparseIntArray();
    /**
     * Set by cancelAllTask and cleared by every constructor. While it is set, refreshNotification
     * sends nothing.
     */
    private static AtomicBoolean exit = new AtomicBoolean(false);
    private String refer;
    private String referDetail;
    private static final String TAG = "notify";

    public PDFConvertTaskNotifyCallback(Context context, File file, String method, boolean enableDialog, String refer, String referDetail) {
        this.context = context;
        this.file = file;
        this.method = method;
        this.mEnableDialog = enableDialog;
        this.refer = refer;
        this.referDetail = referDetail;
        // This single intent is reused for every service start from this instance. Extras build up
        // between calls, so the remove path and the state path each strip the other's keys before
        // sending.
        this.notifyIntent = new Intent(context, NotificationIntentService.class);
        // The service drops any state intent whose source path is empty, so this extra is required
        // for notifications to appear.
        notifyIntent.putExtra("convert_source_file", file.getAbsolutePath());
        notifyIntent.putExtra("convert_method", method);
        // Constructing any instance turns notifications back on for all instances after a
        // cancelAllTask.
        exit.set(false);

    }

    /**
     * The exit flag is raised before the remove-all request is sent, so refreshes from running
     * tasks stop before the service cancels every notification.
     */
    public static void cancelAllTask(Context context) {
        exit.set(true);
        STATIC_COUNT.set(0);
        notifyIds.clear();
        startService(context, new Intent(context, NotificationIntentService.class)
                .putExtra("convert_remove", 0x3fffffff));
    }

    @Override
    public void onStart(Converter converter) {

    }

    @Override
    public void onPreStart() {
        // Dialogs must be built on the main thread, so the dialog is posted there. If no live
        // activity is found, dialog stays null and later events fall through to notifications.
        if (mEnableDialog) {
            MainHandler.getInstance().post(this::showProgressDialog);
        }
    }

    @Override
    public void onUpdate(ConvertProgress status) {
        // A null progress value is ignored.
        if (status == null) {
            return;
        }
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Visibility is checked when the runnable runs on the main thread. If the dialog
                // is hidden or was never shown, only the phase goes to a notification.
                if (dialog == null || !dialog.isShowing()) {
                    refreshNotification(status.getPhase());
                } else {
                    // The text comes from ConvertItemStatus using both the phase and the progress
                    // value, so the dialog can show progress that the notification omits.
                    MainHandler.getInstance().post(() -> updateMessage(status));
                }
            }

            private void updateMessage(ConvertProgress progress) {
                TextView text = dialog.findViewById(android.R.id.message);
                text.setText(ConvertItemStatus.getErrorMessage(progress.getPhase(), context, progress.getProgress()));
            }
        });
    }

    @Override
    public void onComplete(ConvertListener.ConvertResult result) {
        // Integer.MIN_VALUE is the completed state. The service gives it the completion text and a
        // tap intent that carries the method and the source path. The target path is attached as
        // an extra.
        if (dialog == null || !dialog.isShowing()) {
            refreshNotification(Integer.MIN_VALUE, result.getTargetFile().getAbsolutePath());
        } else {
            // While the dialog is visible, it changes into the open/share prompt instead of a
            // notification being posted.
            MainHandler.getInstance().post(() -> refreshOpenDialog(result.getSrcFile().getAbsolutePath()));
        }
    }

    @Override
    public void onError(int state) {
        MainHandler.getInstance().post(() -> {
            // In dialog mode, a new error dialog is shown only if none was ever created; a
            // progress dialog that exists but was dismissed gets no error UI. Without dialog mode,
            // the raw state goes to the notification, where the service maps it to error text.
            if (mEnableDialog) {
                if (dialog == null) {
                    showErrorDialog(ConvertManager.getErrorInfo(state));
                } else if (dialog.isShowing()) {
                    refreshErrorDialog(ConvertManager.getErrorInfo(state));
                }
            } else {
                refreshNotification(state);
            }
        });
    }

    private void showProgressDialog() {
        // Gives up when the context is not an activity or the activity is finishing.
        Activity activity = getActivityFromContext();
        if (activity == null) {
            return;
        }
        CommonDialogBuilder builder = new CommonDialogBuilder(activity)
                .setTitle(file.getName())
                .setCancelable(false)
                .setMessage(ConvertItemStatus.getErrorMessage(-2147483643, activity, 0))
                .setPositiveButton(2131756112, (dialogInterface, which) -> {
                    // Moving to the background turns off dialog mode, so later errors become
                    // notifications. The dialog is dismissed before refreshNotification runs,
                    // because refreshNotification returns early while a dialog is showing.
                    ConvertReporter.getInstance().reportNotificationConvert(11, "background");
                    mEnableDialog = false;
                    dialogInterface.dismiss();
                    refreshNotification(-2147483645);
                })
                .setNegativeButton(2131756114, (dialogInterface, which) -> {
                    // Cancelling removes this task's notification and hands the file to
                    // ConvertManager through cancelTask.
                    ConvertReporter.getInstance().reportNotificationConvert(11, "cancel");
                    cancelTask();
                    dialogInterface.dismiss();
                });
        setAdLayout2DialogCustomTitle(builder, activity);
        dialog = builder.show();
        // The owner activity is stored so that the retry button in refreshErrorDialog can get it
        // back through getOwnerActivity.
        dialog.setOwnerActivity(activity);
        // Touches outside the dialog do not close it until refreshOpenDialog turns this back on
        // after completion.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    private void showErrorDialog(ErrorHint errorHint) {

        // Filtered error codes produce no dialog at all.
        if (isFilter(errorHint)) {
            return;
        }

        Activity activity = getActivityFromContext();

        if (activity == null) {

            return;

        }

        CommonDialogBuilder builder = new CommonDialogBuilder(activity)
                .setTitle(file.getName())
                .setMessage(context.getResources().getString(errorHint.getStringRes()));

        // A fatal error offers only OK, which removes the notification. Any other error offers a
        // retry that restarts the conversion, or cancel.
        if (isFatal(errorHint)) {

            builder.setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {

                removeNotification(context, notifyId);
                dialogInterface.dismiss();

            });

        } else {

            builder.setPositiveButton(2131756205, (dialogInterface, which) -> {

            // The old dialog is dismissed before reStartTask, which creates a new instance with
            // its own dialog.
            dialogInterface.dismiss();
                reStartTask(activity, errorHint);


            })

                    .setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> {
                        removeNotification(context, notifyId);
                        dialogInterface.dismiss();
                    });
        }


        builder.show();
    }

    /**
     * Inflates the layout and finds its views; the frame is passed to initAd.
     */
    private void setAdLayout2DialogCustomTitle(CommonDialogBuilder builder, Context context) {
        LogUtil.assertNotNull(builder);
        LogUtil.assertNotNull(context);
        ViewGroup adLayout = inflateAdLayout(context);
        ViewGroup adFrame = adLayout.findViewById(2131296335);
        TextView adTitle = adLayout.findViewById(2131297554);
        initAd(adFrame);
    }

    /**
     * Any of these five codes is skipped silently by showErrorDialog and by refreshErrorDialog.
     */
    private boolean isFilter(ErrorHint errorHint) {
        final int errorCode = errorHint.getErrorCode();
        return (errorCode == 165
                || errorCode == 166
                || errorCode == 167
                || errorCode == 155
                || errorCode == 169);
    }

    private void refreshErrorDialog(ErrorHint errorHint) {

        // Only a dialog that is on screen is rewritten. Nothing is shown if it was dismissed.
        if (dialog == null || !dialog.isShowing()) {

            return;

        }

        if (isFilter(errorHint)) {

            return;

        }

        // The existing progress dialog is turned into an error dialog by replacing its message
        // text and its two buttons' text and listeners, instead of building a new dialog.
        TextView text = dialog.findViewById(android.R.id.message);
        Button ok = dialog.findViewById(android.R.id.button1);
        Button cancel = dialog.findViewById(android.R.id.button2);
        text.setText(context.getResources().getString(errorHint.getStringRes()));

        if (isFatal(errorHint)) {

            // A fatal error hides cancel and leaves one OK button that removes the notification.
            cancel.setVisibility(View.GONE);
            ok.setText(android.R.string.ok);
            ok.setOnClickListener(v -> {

                removeNotification(context, notifyId);
                dialog.dismiss();

            });

        } else {

            ok.setText(2131756205);
            ok.setOnClickListener(v -> {

                dialog.dismiss();
                // getOwnerActivity returns the activity stored by showProgressDialog. The dialog
                // is dismissed first, and the restart opens a fresh dialog.
                reStartTask(dialog.getOwnerActivity(), errorHint);

            });

            cancel.setText(android.R.string.cancel);
            cancel.setOnClickListener(v -> {

                removeNotification(context, notifyId);
                dialog.dismiss();

            });

        }

    }


    /**
     * Either the hint's own fatal flag or codes 8, 9 and 10 mark the error as not retryable.
     */
    private boolean isFatal(ErrorHint errorHint) {
        int errorCode = errorHint.getErrorCode();
        return (errorHint.isFatal()
                || errorCode == 8
                || errorCode == 9
                || errorCode == 10);
    }

    private void removeNotification(Context context, int notifyId) {
        // The state, id and file extras are removed so the intent only asks for removal. Because
        // the source path is removed too, the service drops any later state intent from this
        // instance for having an empty source.
        notifyIntent.removeExtra("convert_state");
        notifyIntent.removeExtra("convert_notify_id");
        notifyIntent.removeExtra("convert_source_file");
        notifyIntent.removeExtra("convert_target_file");

        notifyIntent.putExtra("convert_remove", notifyId);
        startService(context, notifyIntent);
    }

    /**
     * Process-wide singleton used by the service to cache the app name and NotificationManager and
     * to post and cancel notifications. channelId is used only as the group key; the real channel
     * id is the app name.
     */
    private static class NotificationHelper {
        private static final NotificationHelper INSTANCE = new NotificationHelper();
        private final String channelId = "CONVERTER";
        private String appName;
        private SoftReference<NotificationManager> managerRef;

        /**
         * While this is true, show returns before posting anything.
         */
        private AtomicBoolean disabled = new AtomicBoolean(false);

        private String getAppName(Context context) {
            if (appName == null) {
                // Read once and cached. It serves as both the channel id and the channel name.
                appName = context.getResources().getString(R.string.app_name);
            }
            return appName;
        }

        /**
         * Builds the group summary notification that shares the group key with each per-file
         * notification.
         */
        private NotificationCompat.Builder createBuilder(Context context) {
            NotificationCompat.Builder builder = newBuilder(context);
            builder.setGroupSummary(true);
            builder.setSmallIcon(2131230945);
            builder.setColor(Color.parseColor("#2291FA"));
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131231344));
            builder.setAutoCancel(true);
            builder.setGroup(channelId);
            return builder;
        }

        /**
         * Builds the notification and, for two manufacturers, calls their launcher hooks to set
         * the badge count to 0. Any failure is printed, and the built notification is still
         * returned.
         */
        private Notification applyBadge(Context context, NotificationCompat.Builder builder) {
            Notification notification = builder.build();
            String manufacturer = Build.MANUFACTURER;
            if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                try {
                    Logger.info("notify", "Compatible xiaomi");
                    // Reflection on a vendor-specific field and method; if either is missing, the
                    // exception is caught and no badge is set.
                    Field field = notification.getClass().getDeclaredField("extraNotification");
                    Object extraNotification = field.get(notification);
                    Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
                    method.invoke(extraNotification, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("huawei".equalsIgnoreCase(manufacturer)) {
                try {
                    Logger.info("notify", "Compatible huawei");
                    Bundle localBundle = new Bundle();
                    localBundle.putString("package", SplashActivity.class.getPackage().getName());
                    localBundle.putString("class", SplashActivity.class.getSimpleName());
                    localBundle.putInt("badgenumber", 0);
                    // Provider call that sets the badge to 0 for the package and simple class name
                    // of SplashActivity.
                    context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, localBundle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return notification;
        }

        private NotificationManager getNotificationManager(Context context) {
            // The soft reference can be cleared by the garbage collector. The manager is then
            // fetched again and the channel recreated, which the platform treats as a no-op for an
            // existing channel id.
            if (Preconditions2.get(managerRef) == null) {
                managerRef = new SoftReference<>((NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // High importance so notifications are shown prominently, with lights, badges
                    // and vibration turned off.
                    NotificationChannel channel = new NotificationChannel(getAppName(context), getAppName(context), NotificationManager.IMPORTANCE_HIGH);
                    channel.enableLights(false);
                    channel.setShowBadge(false);
                    channel.enableVibration(false);
                    managerRef.get().createNotificationChannel(channel);
                }
            }
            return managerRef.get();
        }

        /**
         * setOnlyAlertOnce lets repeated progress updates to the same id replace the notification
         * without alerting again.
         */
        private NotificationCompat.Builder newBuilder(Context context) {
            return new NotificationCompat.Builder(context, getAppName(context))
                    .setBadgeIconType(0)
                    .setChannelId(getAppName(context))
                    .setOnlyAlertOnce(true)
                    .setNumber(0);
        }


        /**
         * Synchronized so that a summary and its child are posted together. On Android O and
         * later, the group summary is reposted under Integer.MAX_VALUE before each per-file
         * notification, so that id is reserved.
         */
        private synchronized void show(Context context, int notifyId, NotificationCompat.Builder builder) {
            if (disabled.get()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getNotificationManager(context).notify(Integer.MAX_VALUE, applyBadge(context, createBuilder(context)));
            }
            builder.setSmallIcon(2131230945);
            builder.setColor(Color.parseColor("#2291FA"));
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), 2131231344));
            builder.setGroup(channelId);
            builder.setAutoCancel(true);
            // Each update gets the current time, so the shown timestamp follows the latest state.
            builder.setWhen(System.currentTimeMillis());
            getNotificationManager(context).notify(notifyId, applyBadge(context, builder));
        }
        private void cancelAll(Context context) {
            getNotificationManager(context).cancelAll();
        }

        private void cancel(Context context, int notifyID) {
            getNotificationManager(context).cancel(notifyID);
        }
    }

    /**
     * IntentService runs intents one at a time on a single worker thread, so remove and show
     * requests are handled in the order they were sent.
     */
    public static class NotificationIntentService extends IntentService {

        public NotificationIntentService() {
            super("convert_notification");
            // With redelivery off, intents still waiting when the process dies are lost and not
            // replayed.
            setIntentRedelivery(false);
        }

        private void removeById(final int id) {
            if (id == 0x3fffffff)//特殊处理
            {
                Logger.debug(TAG, "Remove all notify");
                NotificationHelper.INSTANCE.cancelAll(getApplicationContext());
            } else {
                Logger.debug(TAG, "Remove notify: " + id);
                NotificationHelper.INSTANCE.cancel(getApplicationContext(), id);
            }
        }

        private void showNotification(PendingIntent pendingIntent, String title, int notifyID, int state) {
            Logger.debug(TAG, "Notification : " + title + " -> " + state);
            NotificationCompat.Builder builder = NotificationHelper.INSTANCE.newBuilder(getApplicationContext());

            builder.setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_HIGH);
            Resources resources = getApplicationContext().getResources();
            String errorMsg;
            // Converting states show the status message with progress 0, Integer.MIN_VALUE shows
            // the completion string, and any other state is looked up as an error through
            // ConvertManager.
            if (ConverterItem.isConverting(state)) {
                errorMsg = ConvertItemStatus.getErrorMessage(state, getApplicationContext(), 0);
            } else if (state == Integer.MIN_VALUE) {
                errorMsg = resources.getString(2131756121);
            } else {
                errorMsg = resources.getString(ConvertManager.getErrorInfo(state).getStringRes());
            }

            builder.setContentTitle(title);

            builder.setContentText(errorMsg);

            NotificationHelper.INSTANCE.show(getApplicationContext(), notifyID, builder);
        }

        @Override
        protected void onHandleIntent(@Nullable Intent intent) {

            if (intent == null) {
                return;
            }

            // A remove request is handled first and ends processing, even if state extras are also
            // present.
            if (intent.hasExtra("convert_remove")) {
                final int notifyId = intent.getIntExtra("convert_remove", -1);
                if (notifyId == -1) {
                    Logger.info(TAG, "Can't find the notify id");
                    return;
                }
                removeById(notifyId);
                return;
            }

            int state = intent.getIntExtra("convert_state", -1);
            // A missing state defaults to -1 and the intent is ignored.
            if (state == -1) {
                Logger.info(TAG, "Error: " + state);
                return;
            }

            String srcFile = intent.getStringExtra("convert_source_file");
            if (TextUtils.isEmpty(srcFile)) {
                Logger.info(TAG, "Source is null");
                return;
            }

            String fileName;
            Intent tapIntent = new Intent(getApplicationContext(), MainActivity.class);
            // Tapping the notification opens MainActivity with this page index. Only a completed
            // conversion also passes the method, the path list and the refer value.
            tapIntent.putExtra("_v_p_index", 2);

            File file = new File(srcFile);
            fileName = file.getName();
            if (state == Integer.MIN_VALUE) {
                tapIntent.putExtra("_converter_method", intent.getStringExtra("convert_method"));
                ArrayList<String> paths = new ArrayList<>();
                paths.add(srcFile);
                tapIntent.putStringArrayListExtra("_converter_path", paths);
                tapIntent.putExtra("pdf_refer", "background_process");
            }

            int notifyID = intent.getIntExtra("convert_notify_id", -1);
            // A negative id means the sender never assigned one, so nothing is shown.
            if (notifyID < 0) {
                Logger.info(TAG, "No id");
                return;
            }

            // The notification id is used as the request code so that each file keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes that intent's extras on later updates;
            // for example, ids 2 and 3 stay independent.
            final PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), notifyID, tapIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            showNotification(contentIntent, fileName, notifyID, state);
        }
    }


    /**
     * Errors from startService, such as the IllegalStateException thrown for background starts on
     * newer platforms, are logged and not passed on.
     */
    private static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            Logger.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Order matters: a visible dialog wins, then the exit flag blocks output, then an id is
     * assigned once, then duplicates are dropped. For converting states A, A, B, the second A is
     * skipped and B is sent. Non-converting states are always sent.
     */
    private void refreshNotification(int state, String... targetFiles) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (exit.get()) {
            Logger.info(TAG, "Already exit");
            return;
        }

        if (notifyIds.indexOfValue(notifyId) < 0) {
            notifyId = STATIC_COUNT.incrementAndGet();
            // The key is the current table size, so entries are added at 0, 1, 2 and so on.
            notifyIds.put(notifyIds.size(), notifyId);
        }

        boolean shouldUpdate = true;
        if (ConverterItem.isConverting(state)) {
            shouldUpdate = (cacheState != state);
            cacheState = state;
        }
        if (!shouldUpdate) {
            Logger.info(TAG, "Ignore this update");
            return;
        }

        // Called with no paths, the varargs array is empty, so any target path left from an
        // earlier call is removed.
        if (targetFiles != null && targetFiles.length > 0) {
            notifyIntent.putExtra("convert_target_file", targetFiles);
        } else {
            notifyIntent.removeExtra("convert_target_file");
        }

        // The removal marker is cleared, because the service would otherwise treat this state
        // update as a remove request.
        if (notifyIntent.hasExtra("convert_remove")) {
            notifyIntent.removeExtra("convert_remove");
        }

        notifyIntent.putExtra("convert_state", state);
        notifyIntent.putExtra("convert_notify_id", notifyId);

        startService(context, notifyIntent);

    }

    /**
     * Unwraps one TintContextWrapper layer. A finishing activity counts as absent, so no dialog is
     * attached to it.
     */
    private Activity getActivityFromContext() {
        Context context = this.context;
        if (context instanceof TintContextWrapper) {
            context = ((TintContextWrapper) (context)).getBaseContext();
        }

        Activity result = context instanceof Activity ? (Activity) context : null;
        if (result == null || result.isFinishing()) {
            Logger.debug(TAG, "Activity already finish: " + result);
            return null;
        }
        return result;
    }

    private void refreshOpenDialog(final String path) {
        // The notification is removed even when the dialog is no longer showing.
        removeNotification(context, notifyId);

        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        // The progress dialog is turned into an open/share prompt. Touches outside can now close
        // it.
        dialog.setCanceledOnTouchOutside(true);
        TextView text = dialog.findViewById(android.R.id.message);
        text.setText(context.getResources().getString(2131756213));
        Button ok = dialog.findViewById(android.R.id.button1);
        ok.setText(2131756197);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(path);
        ok.setOnClickListener(v -> {
            dialog.dismiss();
            // Opening waits 200 ms after the dismiss before the next screen starts.
            MainHandler.getInstance().postDelayed(() -> PDFConverterShareOpenActivity.openConvertedResult(context, paths, method, "converted_bottom"), 200L);
            ConvertReporter.getInstance().reportConvertComplete(55, "open");
        });
        Button cancel = dialog.findViewById(android.R.id.button2);
        cancel.setText(2131756207);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
            MainHandler.getInstance().postDelayed(() -> PDFConverterShareOpenActivity.start(context, paths, method), 200L);
            ConvertReporter.getInstance().reportConvertComplete(55, "share");
        });
    }

    /**
     * Inflated with no parent. A root that is not a ViewGroup throws IllegalArgumentException.
     */
    private ViewGroup inflateAdLayout(Context context) {
        View view = LayoutInflater.from(context).inflate(2131493161, null);
        LogUtil.assertNotNull(view);
        if (!(view instanceof ViewGroup)) {
            throw new IllegalArgumentException("ad view must be viewGroup");
        }
        return (ViewGroup) view;
    }

    private void initAd(ViewGroup adFrame) {
    }

    /**
     * Removes this task's notification, then passes the method and source path to
     * ConvertManager.convertPaths.
     */
    private void cancelTask() {
        removeNotification(context, notifyId);
        ConvertManager.getInstance().convertPaths(method, file.getAbsolutePath());
    }


    /**
     * Restarts with a new instance bound to the activity and with dialog mode on. Whether the
     * error was a password error is passed to converterFile.
     */
    private void reStartTask(Activity activity, ErrorHint errorHint) {
        LogUtil.assertNotNull(activity);
        LogUtil.assertNotNull(errorHint);
        removeNotification(context, notifyId);
        PDFConverterProcedure.ConvertParam param = PDFConverterProcedure.generateConvertParam(method, file.getAbsolutePath(), refer, referDetail, new PDFConvertTaskNotifyCallback(activity, file, method, true, refer, referDetail));
        PDFConverterProcedure.converterFile(activity, errorHint.isPasswordError(), new PDFConverterProcedure.ConvertParam[]{param});

    }


}
