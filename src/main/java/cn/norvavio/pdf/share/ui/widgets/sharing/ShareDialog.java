package cn.norvavio.pdf.share.ui.widgets.sharing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.share.view.ShareDialogView;
import cn.norvavio.pdf.share.ui.widgets.sharing.item.MenuItemData;
import cn.norvavio.pdf.share.ui.widgets.sharing.provider.FileUriProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shares files with other apps: builds the send intent for the files and their type, lists the
 * apps that take it, and shows them in a ShareDialogView.
 */
public class ShareDialog {

    private final Activity activity;
    private final List<File> files;
    private final String mimeType;
    private final boolean cancelable;
    private final int background;
    private final int textColor;
    private final int dividerColor;

    private ShareDialog(ShareDialogBuilder builder) {
        activity = builder.activity;
        files = builder.files;
        mimeType = builder.mimeType;
        cancelable = builder.cancelable;
        background = builder.background;
        textColor = builder.textColor;
        dividerColor = builder.dividerColor;
    }

    /** An ACTION_SEND intent for the file at path, typed from its suffix. */
    public static Intent createShareIntent(String path, String suffix) {
        return createShareIntent(Collections.singletonList(new File(path)), suffix);
    }

    /** One file goes as ACTION_SEND, several as ACTION_SEND_MULTIPLE; readers get a read grant. */
    private static Intent createShareIntent(List<File> files, String type) {
        Intent intent;
        if (files.size() > 1) {
            ArrayList<Uri> uris = new ArrayList<>(files.size());
            for (File file : files) {
                uris.add(FileUriProvider.getUri(file, "share_other"));
            }
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, FileUriProvider.getUri(files.get(0), "share_other"));
        }
        intent.setType(FileUriProvider.getMimeType(type));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** The apps that take the share intent of the file at path. */
    public static List<ResolveInfo> queryShareTargets(Context context, String path, String suffix) {
        return queryTargets(context, createShareIntent(path, suffix));
    }

    /** The activities that take the intent, this app's own left out. */
    private static List<ResolveInfo> queryTargets(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> targets = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            if (info.activityInfo != null && !context.getPackageName().equals(info.activityInfo.packageName)) {
                targets.add(info);
            }
        }
        return targets;
    }

    /** False when there is nothing to share or a file is missing. */
    private boolean canShare() {
        if (files.isEmpty()) {
            return false;
        }
        for (File file : files) {
            if (file == null || !file.exists()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the share dialog and returns it (a ShareDialogView), or null when the files can't be
     * shared.
     */
    public Dialog create(String from) {
        if (!canShare() || activity.isFinishing()) {
            return null;
        }
        Intent intent = createShareIntent(files, mimeType);
        ShareDialogView dialog = new ShareDialogView(activity, intent, files, queryTargets(activity, intent),
                background, textColor, dividerColor, from);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public void show() {
        create(null);
    }

    public Dialog buildDialog(Bundle extras) {
        return create(null);
    }

    /**
     * The apps that take the files, then the cloud drives the file can be saved to; the cloud
     * entries carry no package, only their titles.
     */
    public List<MenuItemData> getShareItems() {
        List<MenuItemData> items = new ArrayList<>();
        if (canShare()) {
            PackageManager pm = activity.getPackageManager();
            for (ResolveInfo info : queryTargets(activity, createShareIntent(files, mimeType))) {
                items.add(new MenuItemData(info.activityInfo.packageName, info.activityInfo.name,
                        String.valueOf(info.loadLabel(pm)), info.loadIcon(pm)));
            }
        }
        items.add(cloudItem(R.string.public_wps_cloud_title, R.drawable.wps_cloud_uplod_logo));
        items.add(cloudItem(R.string.public_documents_drop_box_title, R.drawable.dropbox_icon));
        items.add(cloudItem(R.string.public_documents_google_drive_title, R.drawable.google_drive_icon));
        items.add(cloudItem(R.string.public_documents_one_drive_title, R.drawable.one_drive_icon));
        return items;
    }

    private MenuItemData cloudItem(int title, int icon) {
        MenuItemData item = new MenuItemData();
        item.setTitle(activity.getString(title));
        item.setIcon(activity.getResources().getDrawable(icon));
        return item;
    }

    public static class ShareDialogBuilder {
        private final Activity activity;
        private List<File> files = new ArrayList<>();
        private String mimeType = "*/*";
        private boolean cancelable = true;
        private int background = Integer.MIN_VALUE;
        private int textColor = Integer.MIN_VALUE;
        private int dividerColor = Integer.MIN_VALUE;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public ShareDialogBuilder setFiles(List<File> files) {
            this.files = new ArrayList<>(files);
            return this;
        }

        public ShareDialogBuilder setFile(File file) {
            this.files = new ArrayList<>(Collections.singletonList(file));
            return this;
        }

        /** A suffix ("pdf") or a MIME type ("image/*"). */
        public ShareDialogBuilder setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }

        public ShareDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A drawable resource behind the dialog's content. */
        public ShareDialogBuilder setBackground(int drawableRes) {
            this.background = drawableRes;
            return this;
        }

        public ShareDialogBuilder setTextColor(int color) {
            this.textColor = color;
            return this;
        }

        public ShareDialogBuilder setDividerColor(int color) {
            this.dividerColor = color;
            return this;
        }

        /** The dialog has no header, so there is nothing to show or hide. */
        public ShareDialogBuilder setShowHeader(boolean showHeader) {
            return this;
        }

        public ShareDialog build() {
            return new ShareDialog(this);
        }
    }
}
