/*
 * Shows a bottom-sheet action menu for one PDF whose path arrives in the launch intent: up to five
 * share targets taken from ShareDialog, then Rename and Delete rows built in code. A share target
 * either sends ACTION_SEND straight to one app, opens a cloud-drive upload route, or opens the
 * full share dialog. Rename and delete run through alert dialogs that act on the java.io.File
 * first and, for document-tree paths, fall back to DocumentsContract calls on the launch Uri. The
 * file and uri fields set in onCreate are shared by every handler, and most dialog outcomes hide
 * the sheet after a short delay through hideSheetLater.
 */
package cn.norvavio.pdf.document.shares;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.documentfile.provider.DocumentFile;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.binding.ShareMenuBinding;
import cn.norvavio.pdf.document.data.storage.CloudConfigStore;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;
import cn.norvavio.pdf.share.external.ExternalBroadcastManager;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.external.listener.ExternalBroadcastAdapter;
import cn.norvavio.pdf.share.external.listener.ExternalBroadcastListener;
import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;
import cn.norvavio.pdf.share.ui.widgets.share.view.ShareDialogView;
import cn.norvavio.pdf.share.ui.widgets.sharing.ShareDialog;
import cn.norvavio.pdf.share.ui.widgets.sharing.item.MenuItemData;
import cn.norvavio.pdf.share.ui.widgets.sharing.provider.FileUriProvider;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Routed bottom-sheet activity. It reads "filePath" and "uriPath" from the intent, fills the share
 * slots in contentLayout, and closes itself if an external-storage broadcast reports that the file
 * is gone.
 */
@Route(path = "/document/share/action/converterActivity")
public class ConvertShareActivity extends BaseBottomSheetActivity {

    /**
     * Log tag passed to Logger.info in renameFile.
     */
    private final String tag = ConvertShareActivity.class.getSimpleName();

    /**
     * The PDF this sheet acts on, built from the "filePath" extra before the base onCreate runs.
     * It is set to null in onDestroy.
     */
    private File file;

    /**
     * Delay in milliseconds before the sheet is hidden or the back action runs after a dialog
     * closes. The delay lets the dialog's own dismissal run first.
     */
    private final int delayMillis = 200;
    /**
     * Builds the share targets and the full share dialog. A click handler that finds it null does
     * nothing, which covers clicks after onDestroy.
     */
    private ShareDialog shareDialog;
    /**
     * Content Uri from the "uriPath" extra. It is used only when the path is a document-tree path,
     * for renameDocument and deleteDocument, and it may be null.
     */
    private Uri uri;
    /**
     * Empty bundle handed to ShareDialog.buildDialog each time the full share dialog is opened.
     */
    private Bundle extras;
    /**
     * Holds the file's new location after a rename in which the name really changed. Nothing else
     * in this class reads it.
     */
    private File renamedFile;
    /**
     * Becomes true once the user starts dragging the sheet and is reset by dismissSheet.
     * canDismiss reports its value.
     */
    private boolean closing = false;

    /**
     * Called when an external-storage change is broadcast. If the file no longer exists on disk,
     * the sheet closes at once.
     */
    private ExternalBroadcastListener broadcastListener = new ExternalBroadcastAdapter() {
        @Override
        public void onChanged() {
            if (!ConvertShareActivity.this.file.exists()) {
                closeSheet(false);
            }
        }
    };


    /**
     * Posts a hide of the sheet to the main handler, delayed by delayMillis. The dialog callbacks
     * use it so that the sheet goes away only after the dialog has finished closing.
     */
    private void hideSheetLater() {
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                setSheetState(BottomSheetBehavior.STATE_HIDDEN, true);
            }
        }, delayMillis);
    }

    /**
     * Launches this activity through ARouter with a bottom-enter animation. The path, Uri and the
     * two referrer strings travel as extras, and onCreate reads "filePath" and "uriPath" back by
     * the same keys.
     */
    public static void start(Context context, String path, Uri uri, String pdfRefer,
                             String pdfReferDetail) {
        ARouter.getInstance().build("/document/share/action/converterActivity")
                .withTransition(R.anim.activity_bottom_enter, -1)
                .withString("filePath", path)
                .withParcelable("uriPath", uri)
                .withString("pdf_refer", pdfRefer)
                .withString("pdf_refer_detail", pdfReferDetail)
                .navigation(context);
    }

    @Override
    protected void contentLayout(View content) {
        // Binding can be null if the view does not belong to a data-binding layout. In that case
        // no share slots and no Rename or Delete rows are added.
        ShareMenuBinding binding = DataBindingUtil.bind(content);
        if (binding == null) {
            return;
        }

        // The builder gets the PDF mime type and the file, so getShareItems returns targets for
        // sharing this file. The header is turned off because the sheet draws its own rows.
        shareDialog = new ShareDialog.ShareDialogBuilder(this)
                .setMimeType("application/pdf")
                .setBackground(getBackgroundRes())
                .setTextColor(Color.BLACK)
                .setDividerColor(getResources().getColor(cn.norvavio.pdf.document.R.color.public_share_activity_line_color))
                .setFile(file)
                .setShowHeader(false)
                .build();
        List<MenuItemData> names = new ArrayList<>();

        List<MenuItemData> dataNames = new ArrayList<>();
        names.addAll(shareDialog.getShareItems());

        // Fills at most five fixed slots. With more than four targets, slots one to four take
        // targets 0 to 3 and slot five becomes a "more" entry, e.g. six targets give four apps
        // plus More. With four or fewer, only that many slots are filled and the rest keep their
        // layout defaults.
        if (names.size() > 0) {
            for (int i = 0; i < 4; i++) {
                dataNames.clear();
                if (names.size() > 4) {
                    for (int j = 0; j < 4; j++) {
                        dataNames.add(names.get(j));
                    }
                    // The synthetic "more" entry gets only an icon and a title. Its click goes
                    // through ShareItemClick, which, when no package and no activity name are set,
                    // falls through to opening the full share dialog.
                    MenuItemData menuItemData = new MenuItemData();
                    Drawable more = getResources().getDrawable(R.drawable.public_share_more);
                    menuItemData.setIcon(more);
                    menuItemData.setTitle(getResources().getString(R.string.public_more));
                    dataNames.add(menuItemData);
                } else {
                    dataNames.addAll(names);
                }

                if (dataNames.size() > 0) {
                    binding.imageFirst.setImageDrawable(dataNames.get(0).getIcon());
                    binding.textOne.setText(dataNames.get(0).getTitle());
                    binding.layoutItemOne.setOnClickListener(new ShareItemClick(dataNames.get(0)));
                }

                if (dataNames.size() > 1) {
                    binding.imageSecond.setImageDrawable(dataNames.get(1).getIcon());
                    binding.textTwo.setText(dataNames.get(1).getTitle());
                    binding.layoutItemTwo.setOnClickListener(new ShareItemClick(dataNames.get(1)));
                }

                if (dataNames.size() > 2) {
                    binding.imageThird.setImageDrawable(dataNames.get(2).getIcon());
                    binding.textThree.setText(dataNames.get(2).getTitle());
                    binding.layoutItemThree.setOnClickListener(new ShareItemClick(dataNames.get(2)));
                }

                if (dataNames.size() > 3) {
                    binding.imageFourth.setImageDrawable(dataNames.get(3).getIcon());
                    binding.textFour.setText(dataNames.get(3).getTitle());
                    binding.layoutItemFour.setOnClickListener(new ShareItemClick(dataNames.get(3)));
                }

                if (dataNames.size() > 4) {
                    binding.imageFifth.setImageDrawable(dataNames.get(4).getIcon());
                    binding.textFive.setText(dataNames.get(4).getTitle());
                    binding.layoutItemFive.setOnClickListener(new ShareItemClick(dataNames.get(4)));
                }
            }
        }

        // Rename is added before Delete, so it appears first in layoutTop. Each row is followed by
        // a divider.
        addRenameItem(binding.layoutTop, true);
        addDeleteItem(binding.layoutTop, true);
    }


    @Override
    protected int getLayoutId() {
        return cn.norvavio.pdf.document.R.layout.share_action_layout;
    }

    // Hook for adjusting outgoing share intents; currently leaves them unchanged.
    private void prepareShareIntent(Intent intent) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10003 is the request code handleCloudTarget passes to the login screen. After a
        // successful login the upload opens with cloud_type 0, the same route as a user who was
        // already signed in. The sheet is hidden whether or not the login succeeded.
        if (requestCode == 10003) {
            if (resultCode == RESULT_OK) {
                ARouter.getInstance()
                        .build("/cloud/document/CloudDriveActivity")
                        .withInt("cloud_type", 0)
                        .withString("file_full_path", file.getPath())
                        .navigation(this);
            }
            hideSheetLater();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The activity needs a file path to act on. Without "filePath" the sheet closes straight
        // away after the base setup and nothing else is set up.
        if (!getIntent().hasExtra("filePath")) {
            // The base setup still runs before closing, so the activity is fully created when
            // closeSheet is called.
            super.onCreate(savedInstanceState);
            closeSheet(false);
            return;
        }
        String filePath = getIntent().getStringExtra("filePath");
        // The file must be assigned before super.onCreate, because contentLayout passes it to the
        // ShareDialog builder.
        file = new File(filePath);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the listener receives broadcasts only
        // while this activity is alive.
        ExternalBroadcastManager.register(broadcastListener);
        uri = getIntent().getParcelableExtra("uriPath");
        extras = new Bundle();
    }

    /**
     * Unregisters after the base teardown and drops the dialog and file references. Any click
     * arriving later then hits the shareDialog null check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExternalBroadcastManager.unregister(broadcastListener);
        shareDialog = null;
        file = null;
    }

    /**
     * Click handler for one share slot. SingleClickListener is the base, so only its onSingleClick
     * is overridden here.
     */
    private class ShareItemClick extends SingleClickListener {
        final MenuItemData item;

        public ShareItemClick(MenuItemData item) {
            this.item = item;
        }

        @Override
        protected void onSingleClick(View v) {
            if (shareDialog == null) {
                return;
            }
            // A target that names an app component is sent to directly. A target with neither name
            // is either a cloud drive, matched by title, or the generic entry that opens the full
            // share dialog.
            if (!TextUtils.isEmpty(item.getActivityName()) || !TextUtils.isEmpty(item.getPackageName())) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                prepareShareIntent(shareIntent);

                // The QQ JumpActivity target gets a Uri from FileUriProvider under its own key.
                // Every other app gets the "share_other" key.
                if (item.getPackageName().equalsIgnoreCase("com.tencent.mobileqq")
                        && "com.tencent.mobileqq.activity.JumpActivity".equalsIgnoreCase(item.getActivityName())) {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileUriProvider.getUri(file, "com.tencent.mobileqq"));
                } else {
                    shareIntent.putExtra(Intent.EXTRA_STREAM, FileUriProvider.getUri(file, "share_other"));
                }
                // setClassName pins the intent to one component, so the chooser built from it
                // normally has only that target. The sheet closes right after the launch.
                shareIntent.setClassName(item.getPackageName(), item.getActivityName());
                v.getContext().startActivity(Intent.createChooser(shareIntent, ""));
                closeSheet(false);
            } else {
                // The cloud entries carry no package or activity, so they are recognised only by
                // comparing titles with these four localized strings.
                if (TextUtils.equals(item.getTitle(), getString(R.string.public_wps_cloud_title)) ||
                        TextUtils.equals(item.getTitle(), getString(R.string.public_documents_drop_box_title)) ||
                        TextUtils.equals(item.getTitle(), getString(R.string.public_documents_google_drive_title)) ||
                        TextUtils.equals(item.getTitle(), getString(R.string.public_documents_one_drive_title))) {
                    handleCloudTarget(item.getTitle());
                } else {
                    // The sheet is hidden while the full share dialog is up. Cancelling the dialog
                    // runs the back action after delayMillis, while any other dismissal collapses
                    // the sheet back into view.
                    setSheetState(BottomSheetBehavior.STATE_HIDDEN, false);
                    Dialog dialog = shareDialog.buildDialog(extras);
                    // Listeners are attached only when buildDialog returns a ShareDialogView. Any
                    // other dialog gets no hide or restore handling from this class.
                    if (dialog != null && dialog instanceof ShareDialogView) {
                        ShareDialogView dialogView = (ShareDialogView) dialog;
                        prepareShareIntent(dialogView.getShareIntent());
                        ((ShareDialogView) dialog).setCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                MainHandler.getInstance().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onBackPressed();
                                    }
                                }, delayMillis);
                            }
                        });

                        ((ShareDialogView) dialog).setDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                setSheetState(BottomSheetBehavior.STATE_COLLAPSED, false);
                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    protected void onStateChanged(@NonNull View content, int newState) {
        super.onStateChanged(content, newState);
        // A drag is the only state that sets closing, so canDismiss becomes true only after the
        // user has begun dragging the sheet.
        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
            closing = true;
        }
    }

    /**
     * Hides the sheet and clears the drag flag, so a later dismissal again needs a fresh drag.
     */
    protected void dismissSheet(boolean immediately) {
        setSheetState(BottomSheetBehavior.STATE_HIDDEN, immediately);
        closing = false;
    }

    @Override
    protected final boolean canDismiss() {
        return closing;
    }

    /**
     * Shows a rename dialog prefilled with the current name and limited to 80 characters of input.
     * Cancel and dismiss both lead to hideSheetLater.
     */
    protected void showRenameDialog(final Context context, final File file) {
        Resources resource = context.getResources();
        AlertDialogWrapper.create(context, resource.getString(cn.norvavio.pdf.document.R.string.public_rename), "", -1)
                .getBuilder()
                .setInputText(FileUtil2.getFileName(file), true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})
                .setOnDismissListener((dialog) -> {
                    onRenameDismissed(dialog);
                })
                .setCancelable(true)
                .setInputPositiveButton(resource.getString(cn.norvavio.pdf.document.R.string.public_ok), new InputConfirmListener() {
                    @Override
                    public void onInputConfirmed(final DialogInterface dialog, int which, TextInputLayout inputlayout, CharSequence text) {
                        // Checks run in this order: empty input leaves the dialog open with a
                        // toast; the same name, compared without case, closes the dialog with a
                        // "file exists" toast; special characters or a clash with another file in
                        // the same folder keep the dialog open.
                        if (TextUtils.isEmpty(text)) {
                            ToastUtil.show(context, context.getResources().getString(cn.norvavio.pdf.document.R.string.public_input_file));
                        } else if (text.toString().equalsIgnoreCase(FileUtil2.getFileName(file))) {
                            ToastUtil.show(context, context.getResources().getString(cn.norvavio.pdf.document.R.string.public_file_exist));
                            dialog.dismiss();
                            hideSheetLater();
                        } else {
                            if (FileUtil2.hasSpecialCharacters(text.toString())) {
                                ToastUtil.show(context, context.getResources().getString(cn.norvavio.pdf.document.R.string.public_special_characters_not_allowed));
                                return;
                            }
                            // The parent path is listed with containsFileNamed, which compares
                            // names through FileUtil2.getFileName without case. A file "Report"
                            // therefore blocks the new name "report".
                            if (containsFileNamed(new File(file.getParent()).getAbsolutePath(), text.toString())) {
                                ToastUtil.show(context, context.getResources().getString(cn.norvavio.pdf.document.R.string.public_file_exist));
                                return;
                            }

                            // Reports operation code 69 before the rename is attempted, so the
                            // report is sent whether the rename succeeds or fails.
                            ConvertReporter.getInstance().reportShareOperate(69);
                            RenameResult result = renameFile(file, text.toString());
                            dialog.dismiss();
                            hideSheetLater();

                            // An unchanged name in the result means every rename attempt failed,
                            // and external access is requested. Otherwise the new file is kept in
                            // renamedFile.
                            if (result.file.getName().equals(file.getName())) {
                                requestExternalAccess(file);
                            } else {
                                renamedFile = result.file;
                            }
                        }
                    }
                }, -1)
                .setNegativeButton(cn.norvavio.pdf.document.R.string.public_cancel, (dialog, which) -> {
                    onRenameCancelled(dialog, which);
                })
                .show();

        // The sheet is dismissed as soon as the rename dialog is shown. The dialog's own callbacks
        // then hide it via hideSheetLater.
        dismissSheet(false);
    }

    /**
     * Shows a yes or no confirmation. Only OK deletes the file; OK, Cancel and dismiss each lead
     * to hideSheetLater.
     */
    protected void showDeleteDialog(Context context, File file) {
        Resources resource = context.getResources();
        AlertDialogWrapper.create(context, resource.getString(cn.norvavio.pdf.document.R.string.public_delete),
                resource.getString(cn.norvavio.pdf.document.R.string.public_delete_if),
                -1).getBuilder()
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    onDeleteConfirmed(file, dialog, which);
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    onDeleteCancelled(dialog, which);
                })
                .setOnDismissListener((dialog) -> {
                    onDeleteDismissed(dialog);
                })
                .show();
    }

    private void onDeleteConfirmed(File file, DialogInterface dialog, int which) {
        // Deletes the file from disk or through the document Uri, then removes it from recent
        // reading history and reports operation code 68.
        deleteFileRecursive(file);
        RecentReadingManager.removeReadingFromHistory(file);
        ConvertReporter.getInstance().reportShareOperate(68);
        dialog.dismiss();
        hideSheetLater();
    }

    private void onDeleteCancelled(DialogInterface dialog, int which) {
        hideSheetLater();
    }

    private void onDeleteDismissed(DialogInterface dialog) {
        hideSheetLater();
    }

    private void onRenameDismissed(DialogInterface dialog) {
        hideSheetLater();
    }

    private void onRenameCancelled(DialogInterface dialog, int which) {
        hideSheetLater();
    }

    /**
     * Result of renameFile. The file field holds the new file on success and the original file on
     * failure. The uri field is set only by the DocumentsContract path.
     */
    private static class RenameResult {
        File file;
        Uri uri;
    }

    /**
     * Tries up to three ways in turn. A directory is renamed to newName as given, with no
     * extension. Otherwise the extension after the last dot is kept, e.g. "report.final.pdf"
     * renamed to "summary" becomes "summary.pdf", using File.renameTo first and then
     * renameDocument on the launch Uri.
     */
    private RenameResult renameFile(File file, String newName) {
        String[] nameParts = file.getName().split("\\.");
        RenameResult renameResult = new RenameResult();
        File newFile = file;
        renameResult.file = file;
        // If renaming the directory fails, the code continues into the extension-based attempt
        // below instead of returning.
        if (file.isDirectory()) {
            newFile = new File(file.getParent() + File.separator + newName);
            if (file.renameTo(newFile)) {
                Logger.info(tag, "rename success ");
                renameResult.file = newFile;
                return renameResult;
            }
        }
        // split drops trailing empty strings, so names with no dot or a trailing dot, such as
        // "abc" or "abc.", give fewer than two parts. These fail here without any rename attempt
        // and without an access request.
        if (nameParts == null || nameParts.length < 2) {
            Logger.info(tag, "error, reason: rename fail, original = " + file.getPath()
                    + " , targetName = " + newName);
            renameResult.file = file;
            return renameResult;
        }
        String extensionString = nameParts[nameParts.length - 1];
        String parentPath = file.getParentFile().getAbsolutePath();
        newFile = new File(parentPath + "/" + newName + "." + extensionString);

        if (file.renameTo(newFile)) {
            Logger.info(tag, "rename success ");
            renameResult.file = newFile;
            return renameResult;
        }
        // The DocumentsContract fallback runs only when a launch Uri exists and the target path
        // lies in a document tree. A null Uri from renameDocument leaves the original file in the
        // result.
        if (uri != null
                && ExternalFileOpener.isDocumentTreePath(getApplicationContext(), newFile.getAbsolutePath())) {
            try {
                renameResult.uri = DocumentsContract.renameDocument(getContentResolver(), uri, newFile.getName());
                renameResult.file = renameResult.uri == null ? file : newFile;
                return renameResult;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        // Reached when renameTo failed and the document fallback did not apply or threw. External
        // access is requested for the original file.
        requestExternalAccess(file);
        Logger.info(tag, "rename fail ");

        return renameResult;
    }

    /**
     * Nothing happens without a network connection. NetworkUtils is given true, which may show its
     * own notice. Each drive opens the same cloud route with its own cloud_type: Dropbox 3, WPS
     * cloud 0, Google Drive 1, OneDrive 2.
     */
    private void handleCloudTarget(String title) {

        if (!NetworkUtils.isNetworkConnected(getApplication(), true)) {
            return;
        }

        if (TextUtils.equals(title, getString(R.string.public_documents_drop_box_title))) {
            ARouter.getInstance()
                    .build("/cloud/document/CloudDriveActivity")
                    .withInt("cloud_type", 3)
                    .withString("file_full_path", file.getPath())
                    .navigation(this);
            hideSheetLater();
        } else if (TextUtils.equals(title, getString(R.string.public_wps_cloud_title))) {
            // WPS cloud needs a stored session id. Without one the login screen opens for result
            // 10003, and onActivityResult starts the upload after a successful login.
            if (!TextUtils.isEmpty(AccountPrefs.getInstance().getWpsSid())) {
                ARouter.getInstance()
                        .build("/cloud/document/CloudDriveActivity")
                        .withInt("cloud_type", 0)
                        .withString("file_full_path", file.getPath())
                        .navigation(this);
                hideSheetLater();
            } else {
                Analytics.trackEventWithResource("Center",
                        "login", R.string.als_wps_pdf_user_login_login_path_upload_wps_cloud);
                AppInfo.startLoginForResult(this, 10003);
            }
        } else if (TextUtils.equals(title, getString(R.string.public_documents_google_drive_title))) {
            ARouter.getInstance()
                    .build("/cloud/document/CloudDriveActivity")
                    .withInt("cloud_type", 1)
                    .withString("file_full_path", file.getPath())
                    .navigation(this);
            hideSheetLater();
        } else if (TextUtils.equals(title, getString(R.string.public_documents_one_drive_title))) {
            ARouter.getInstance()
                    .build("/cloud/document/CloudDriveActivity")
                    .withInt("cloud_type", 2)
                    .withString("file_full_path", file.getPath())
                    .navigation(this);
            hideSheetLater();
        }
    }


    /**
     * Adds a Delete row. A click shows the confirmation dialog and then hides the sheet without
     * waiting; the dialog's callbacks schedule a further delayed hide.
     */
    private void addDeleteItem(ViewGroup layout, final boolean withDivider) {
        TextView tv = createMenuItem(cn.norvavio.pdf.document.R.string.public_delete, new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // The delete dialog is shown first, then the sheet is dismissed. The dialog
                // callbacks hide it again via hideSheetLater.
                showDeleteDialog(v.getContext(), file);
                dismissSheet(false);
            }
        });

        layout.addView(tv);

        if (withDivider) {
            layout.addView(createDivider());
        }
    }


    /**
     * Adds a Rename row. showRenameDialog hides the sheet itself once the dialog has been shown.
     */
    private void addRenameItem(ViewGroup layout, boolean addDivider) {

        final TextView btn = createMenuItem(cn.norvavio.pdf.document.R.string.public_rename, new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                showRenameDialog(v.getContext(), file);
            }
        });

        layout.addView(btn);

        if (addDivider) {
            layout.addView(createDivider());
        }

    }

    /**
     * Starts the external permission screen only when ExternalFileOpener says the path needs extra
     * access. It uses the application context, so no result comes back to this activity.
     */
    private void requestExternalAccess(File file) {
        if (ExternalFileOpener.needsExternalAccess(file)) {
            ExternalPermissionActivity.start(getApplicationContext());
        }
    }

    /**
     * Answers true when an existing file has the same name as fileName, compared without case
     * through FileUtil2.getFileName. Folders among the children are skipped, and a folder that
     * cannot be listed counts as empty.
     */
    private boolean containsFileNamed(String dirPath, String fileName) {
        File dir = new File(dirPath);
        if (dir.isFile()) {
            return fileName.equalsIgnoreCase(FileUtil2.getFileName(dir));
        } else {
            File[] children = dir.listFiles();
            for (File file : children != null ? children : new File[0]) {
                if (file.isFile() && fileName.equalsIgnoreCase(FileUtil2.getFileName(file))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Depth-first delete: the cloud config entry for each path is removed first, then the
     * children, then the item itself. A directory is therefore emptied before its own delete is
     * attempted.
     */
    private void deleteFileRecursive(File file) {
        CloudConfigStore.getInstance().remove(file.getPath());
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            for (File innerFile : files != null ? files : new File[0]) {
                deleteFileRecursive(innerFile);
            }
        }
        //test if is tree path first
        if (uri != null
                && ExternalFileOpener.isDocumentTreePath(getApplicationContext(), file.getAbsolutePath())) {
            try {
                DocumentFile documentFile = DocumentFile.fromSingleUri(getApplicationContext(), uri);
                if (documentFile != null && documentFile.exists()) {
                    DocumentsContract.deleteDocument(getContentResolver(), uri);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else {
            // A false result from delete triggers the access request only if the file is still
            // there. A file that vanished in the meantime is treated as deleted.
            if (!file.delete() && file.exists()) {
                requestExternalAccess(file);
            }
        }
    }


    /**
     * Builds a 1-pixel-high line in the share line colour, inset 20dp from the left, placed under
     * each menu row.
     */
    protected View createDivider() {
        View line = new View(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        line.setBackgroundColor(getResources().getColor(cn.norvavio.pdf.document.R.color.public_share_activity_line_color));
        lp.setMargins(DensityUtil.dp2px(this, 20), 0, 0, 0);
        line.setLayoutParams(lp);
        return line;
    }


    /**
     * Builds one full-width menu row with 20dp side and 18dp vertical padding. The text size is
     * set in pixels from a 14dp conversion, so it follows screen density but not the user's font
     * scale.
     */
    protected TextView createMenuItem(@StringRes int textId, SingleClickListener listener) {
        TextView btn = new TextView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btn.setBackgroundResource(R.drawable.touch_bg_rectangle);
        btn.setPadding(DensityUtil.dp2px(this, 20), DensityUtil.dp2px(this, 18), DensityUtil.dp2px(this, 20), DensityUtil.dp2px(this, 18));
        btn.setTextColor(getResources().getColor(R.color.public_theme_black));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dp2px(this, 14));
        btn.setText(textId);
        btn.setLayoutParams(lp);
        btn.setOnClickListener(listener);
        return btn;
    }
}
