/*
 * Backs the screen shown after a conversion. It derives a display name and a storage-relative path
 * for the converted output, lists apps that can receive it, and handles deleting or renaming it.
 * The output is always resolved through getTargetFile, which gives the folder holding the images
 * for a pdf2image item and the first target path otherwise. Share targets come from a
 * package-manager query on the intent that buildShareIntent makes, and are then reordered and
 * sized to five slots. Delete and rename run through dialogs that clear canOperate while open,
 * write resultCode, set finished and persist the change to the ConverterItem row through a
 * PropertyStore task. The report methods send analytics events chosen by the activity that opened
 * this screen.
 */
package com.ixveno.pdf.converter.share.open;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.converter.library.pdf2pic.Convert2PicActivity;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.document.radar.FilePathUtil;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;
import cn.norvavio.pdf.share.ui.widgets.sharing.provider.FileUriProvider;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.google.android.material.textfield.TextInputLayout;
import com.ixveno.pdf.converter.MainActivity;
import com.ixveno.pdf.converter.PDFConverterApp;
import com.ixveno.pdf.converter.convert.ui.ConvertActivity;
import com.ixveno.pdf.converter.main.document.type.PDFTypeDocumentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The constructor is package-private, so instances are built from inside this package with the
 * converted item and the simple class name of the activity that opened the screen.
 */
public final class ConvertResultViewModel extends AndroidViewModel {
    /**
     * Compared by the is…Activity helpers against simple class names to choose which analytics
     * events the report methods send.
     */
    private final String sourceActivity;
    public final ConverterItem converterItem;
    public ObservableField<String> fileName = new ObservableField<>("");
    public ObservableField<String> filePath = new ObservableField<>("");
    /**
     * Set by markFinished on every delete or rename outcome, including cancel and plain dismiss;
     * nothing here sets it back to false.
     */
    public ObservableBoolean finished = new ObservableBoolean(false);
    /**
     * False while a delete or rename dialog is open, and set back to true by that dialog's dismiss
     * listener.
     */
    public ObservableBoolean canOperate = new ObservableBoolean(true);
    /**
     * Reset to 0 when a dialog opens, then set to 17 after a successful rename or 18 after a
     * confirmed delete.
     */
    int resultCode = 0;

    ConvertResultViewModel(@NonNull Application application, ConverterItem converterItem, String sourceActivity) {
        super(application);
        this.converterItem = converterItem;
        this.sourceActivity = sourceActivity;
        File targetFile = this.getTargetFile();
        this.fileName.set(targetFile.getName());
        // The external storage root is stripped from the shown path, so
        // "/storage/emulated/0/PDF/a.pdf" with that root displays as "/PDF/a.pdf"; with no root
        // the prefix is empty and the path is shown unchanged.
        File externalStorageDir = Environment.getExternalStorageDirectory();
        final String exNativePath = (externalStorageDir != null) ? externalStorageDir.getAbsolutePath() : "";
        this.filePath.set(targetFile.getAbsolutePath().replace(exNativePath, ""));
    }

    List<ResolveInfo> getShareTargets(Context context) {
        List<ResolveInfo> resolveInfos = this.queryShareActivities(context, false);
        return this.reorderShareTargets(resolveInfos);
    }

    // Moves preferred apps to the front, then pads the list to five entries or cuts it to four plus a "more" entry.
    private List<ResolveInfo> reorderShareTargets(List<ResolveInfo> resolveInfos) {
        int resolveInfosSize = resolveInfos.size();
        int wpsActivityIndex = -1;
        int officeActivityIndex = -1;
        int driveActivityIndex = -1;
        int chatAppActivityIndex = -1;
        // Scanning starts at index 1, so the entry already at index 0 is never recorded. Package
        // names are lowercased and matched by substring, each package counts only for the first
        // keyword group it contains, and a later match replaces an earlier one, so the last entry
        // of each group wins.
        for (int i = 1; i < resolveInfosSize; i++) {
            String packageName;
            ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
            if (activityInfo == null || (packageName = activityInfo.packageName) == null) {
                continue;
            } else if (packageName.toLowerCase().contains("wps")) {
                wpsActivityIndex = i;
            } else if (packageName.toLowerCase().contains("office") || packageName.toLowerCase().contains("adobe")) {
                officeActivityIndex = i;
            } else if (packageName.toLowerCase().contains("dropbox") || packageName.toLowerCase().contains("google driver") || packageName.toLowerCase().contains("one driver")) {
                driveActivityIndex = i;
            } else if (packageName.toLowerCase().contains("whatsapp") || packageName.toLowerCase().contains("line") || packageName.toLowerCase().contains("telegram")) {
                chatAppActivityIndex = i;
            }
        }
        // Each swap uses the index recorded before any swap ran, moved along when an earlier
        // swap took that entry out of its slot, such as a drive app at index 1 while an office
        // app exists.
        if (wpsActivityIndex != -1 && resolveInfosSize > 1) {
            Collections.swap(resolveInfos, 0, wpsActivityIndex);
        }
        // Each slot swap needs the list to reach past that slot: this group needs at least three
        // entries, so with two entries a match at index 1 stays where it is.
        if (officeActivityIndex != -1 && resolveInfosSize > 2) {
            Collections.swap(resolveInfos, 1, officeActivityIndex);
            if (driveActivityIndex == 1) driveActivityIndex = officeActivityIndex;
            if (chatAppActivityIndex == 1) chatAppActivityIndex = officeActivityIndex;
        }
        if (driveActivityIndex != -1 && resolveInfosSize > 3) {
            Collections.swap(resolveInfos, 2, driveActivityIndex);
            if (chatAppActivityIndex == 2) chatAppActivityIndex = driveActivityIndex;
        }
        if (chatAppActivityIndex != -1 && resolveInfosSize > 4) {
            Collections.swap(resolveInfos, 3, chatAppActivityIndex);
        }
        // A short list is padded with empty ResolveInfo entries. For example, 3 targets gain 2
        // blanks and 0 targets gain 5, so the result has five entries.
        if (resolveInfosSize <= 5) {
            for (int i = resolveInfosSize; i < 5; ++i) {
                resolveInfos.add(new ResolveInfo());
            }
        } else {
            // A long list keeps its first four entries and gains a marker whose resolvePackageName
            // is "more". For example, 8 targets become 4 apps plus the marker, again five in all.
            resolveInfos = resolveInfos.subList(0, 4);
            ResolveInfo moreInfo = new ResolveInfo();
            moreInfo.resolvePackageName = this.getMorePackageName();
            resolveInfos.add(moreInfo);
        }
        return resolveInfos;
    }

    private String getMorePackageName() {
        return "more";
    }

    /**
     * getShareTargets passes false here, so the query uses the send intent rather than the view
     * intent.
     */
    private List<ResolveInfo> queryShareActivities(Context context, boolean isDefaultApp) {
        Intent shareIntent = this.buildShareIntent(isDefaultApp);
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (activities != null && !activities.isEmpty()) {
            for (ResolveInfo info : activities) {
                ActivityInfo activityInfo = info.activityInfo;
                // After this loop, every returned entry's activityInfo holds a non-null metaData
                // bundle.
                if (activityInfo.metaData == null) {
                    activityInfo.metaData = new Bundle();
                }
            }
            return activities;
        }
        // A null or empty query result becomes a new empty list, so callers never receive null.
        return new ArrayList<ResolveInfo>();
    }

    Intent buildShareIntent(boolean isDefaultApp) {
        File targetFile = this.getTargetFile();
        // The suffix stays null when the target is neither a file nor a folder with children, such
        // as an empty image folder; for a folder, only the first listed child decides it.
        String suffix = null;
        if (targetFile.isFile()) {
            suffix = ConvertTypes.getSuffix(targetFile.getAbsolutePath());
        } else if (targetFile.listFiles() != null && targetFile.listFiles().length > 0) {
            suffix = ConvertTypes.getSuffix(targetFile.listFiles()[0].getAbsolutePath());
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // View is used when opening in a default app; otherwise more than one target path selects
        // a multi-item send, and exactly one selects a single send.
        if (isDefaultApp) {
            intent.setAction(Intent.ACTION_VIEW);
        } else {
            intent.setAction(this.converterItem.getTargetFilePaths().size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        }
        // The suffix, which may be null, and the target file are passed to
        // FileUriProvider.fillIntent, which attaches the file to the intent.
        FileUriProvider.fillIntent(intent, suffix, targetFile, true);
        return intent;
    }

    /**
     * Each of these checks returns false for a null or empty name instead of throwing, and
     * otherwise needs an exact match with the simple class name.
     */
    public boolean isChoosePictureActivity(String resultActivity) {
        return !TextUtils.isEmpty(resultActivity) && resultActivity.equals(ChoosePictureActivity.class.getSimpleName());
    }

    public boolean isConvert2PicActivity(String resultActivity) {
        return !TextUtils.isEmpty(resultActivity) && resultActivity.equals(Convert2PicActivity.class.getSimpleName());
    }

    public boolean isConvertActivity(String resultActivity) {

        return !TextUtils.isEmpty(resultActivity) && resultActivity.equals(ConvertActivity.class.getSimpleName());
    }

    public boolean isMainActivity(String resultActivity) {
        return !TextUtils.isEmpty(resultActivity) && resultActivity.equals(MainActivity.class.getSimpleName());
    }

    public boolean isPDFConverterApp(String resultActivity) {
        return !TextUtils.isEmpty(resultActivity) && resultActivity.equals(PDFConverterApp.class.getSimpleName());
    }

    public boolean isPDFTypeDocumentActivity(String resultActivity) {
        return !TextUtils.isEmpty(resultActivity) && resultActivity.equals(PDFTypeDocumentActivity.class.getSimpleName());
    }

    /**
     * Expects at least one target path, because index 0 is read unconditionally.
     */
    private File getTargetFile() {
        ArrayList<String> targetPaths = this.converterItem.getTargetFilePaths();
        if ("pdf2image".equals(this.converterItem.getMethod())) {
            String convertedPath = targetPaths.get(0);
            return new File(convertedPath).getParentFile();
        } else {
            return new File(targetPaths.get(0));
        }
    }

    /**
     * Identifies the marker entry that reorderShareTargets appends when it cuts the list to four.
     */
    boolean isMoreTarget(ResolveInfo resolveInfo) {
        return this.getMorePackageName().equals(resolveInfo.resolvePackageName);
    }

    void showDeleteDialog(View view) {
        // The UI is locked and resultCode cleared before the dialog appears; onDeleteDismissed
        // unlocks it again.
        this.canOperate.set(false);
        this.resultCode = 0;
        Resources res = view.getContext().getResources();
        AlertDialogWrapper wrapper = AlertDialogWrapper.create(view.getContext(), res.getString(2131756785), res.getString(2131756786), -1);
        // OK leads to onDeleteConfirmed and cancel to onDeleteCancelled; the dismiss listener runs
        // for every way the dialog closes, so finished always ends up true.
        wrapper.getBuilder().setPositiveButton(android.R.string.ok, this::onDeleteConfirmed).setNegativeButton(android.R.string.cancel, this::onDeleteCancelled).setOnDismissListener(this::onDeleteDismissed).show();
    }

    void showRenameDialog(View view) {
        // canOperate is cleared before the existence check and set back here when no dialog is
        // shown; otherwise the dismiss listeners set it back.
        this.canOperate.set(false);
        final File targetFile = this.getTargetFile();
        if (targetFile == null || !targetFile.exists()) {
            this.canOperate.set(true);
            return;
        }
        // resultCode is cleared only after the file is known to exist, so an early return keeps
        // the previous value.
        this.resultCode = 0;
        Resources res = view.getContext().getResources();
        AlertDialogWrapper dialogWrapper = AlertDialogWrapper.create(view.getContext(), res.getString(2131756888), "", -1);
        InputConfirmListener listener = new InputConfirmListener() {
            @Override
            public void onInputConfirmed(DialogInterface dialog, int index, TextInputLayout textInputLayout, CharSequence input) {
                // Input is checked in order: empty, then illegal characters, then a missing
                // parent. Each failure returns without renaming, setting resultCode or dismissing.
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showToast(view.getContext(), res.getString(2131756852));
                    return;
                } else if (FileUtil2.hasIllegalChars(input.toString())) {
                    ToastUtil.showToast(view.getContext(), res.getString(2131756932));
                    return;
                } else if (targetFile.getParentFile() == null) {
                    return;
                }
                File newFile = null;
                if (targetFile.isDirectory()) {
                    // The comparison ignores case and includes the target itself, so entering the
                    // folder's current name in any case is reported as a clash.
                    if (hasSiblingDirectory(targetFile, input.toString())) {
                        ToastUtil.showToast(view.getContext(), res.getString(2131756810));
                        return;
                    }
                    // rename parent directory
                    newFile = new File(targetFile.getParentFile(), input.toString());
                } else {
                    if (hasSiblingFile(targetFile, input.toString())) {
                        // 出现重名文件
                        ToastUtil.showToast(view.getContext(), res.getString(2131756810));
                        return;
                    }
                    // A file keeps an extension: the value FilePathUtil.toSharePath gives for the
                    // old file is appended after a dot.
                    newFile = new File(targetFile.getParentFile(), input.toString() + "." + FilePathUtil.toSharePath(targetFile));
                }

                // resultCode 17 and finished are set only when renameTo succeeds, as are the
                // database update and the dismiss in forResult.
                if (targetFile.renameTo(newFile)) {
                    // The database update runs only for items with a method and at least one
                    // source path. The dialog is dismissed from forResult once that task finishes,
                    // while resultCode and finished are set right away.
                    ConvertReporter.getInstance().reportShareOperate(69);
                    final File renamedFile = newFile;
                    PropertyStore.getInstance().runTask(new DatabaseTask<Object>(true) {
                        @Override
                        public Object runForResult(PropertyStore store) {
                            if (converterItem.getMethod() != null && converterItem.getSrcFilePaths() != null && !converterItem.getSrcFilePaths().isEmpty()) {
                                updateItemPaths(store, converterItem, renamedFile);
                            }
                            return null;
                        }

                        @Override
                        public void forResult(PropertyStore store, Object result) {
                            dialog.dismiss();
                        }
                    });
                    resultCode = 17;
                    markFinished();
                }
            }
        };
        // The field starts with the current name without its suffix and is limited to 80
        // characters. setCancelable(false) leaves the buttons or a dismiss from code as the ways
        // to close the dialog.
        dialogWrapper.getBuilder().setInputText(FileUtil2.getNameWithoutSuffix(targetFile), true).setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)}).setCancelable(false).setInputPositiveButton(res.getString(2131756861), listener, -1).setNegativeButton(2131756762, this::onRenameCancelled).setOnDismissListener(this::onRenameDismissed).show();

    }

    /**
     * Returns true if any directory in the same parent has this name, ignoring case. The target
     * directory itself is among the listed entries.
     */
    private boolean hasSiblingDirectory(File currentFile, String name) {
        if (currentFile.getParentFile() == null) {
            return false;
        }
        File[] files = currentFile.getParentFile().listFiles();
        for (File file : files) {
            if (file.isDirectory() && file.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches files in the same parent against the name plus a dot and the suffix, or the bare
     * name when the suffix is empty. For example, "report" with suffix "pdf" matches "Report.PDF".
     */
    private boolean hasSiblingFile(File currentFile, String name) {
        if (currentFile.getParentFile() == null) {
            return false;
        }
        String suffix = FilePathUtil.toSharePath(currentFile);
        currentFile.getParentFile();
        File[] files = currentFile.getParentFile().listFiles();
        for (File f : files) {
            if (f.isFile()) {
                if (f.getName().equalsIgnoreCase(name + (TextUtils.isEmpty(suffix) ? "" : "." + suffix))) {
                    return true;
                }
            }
        }
        return false;

    }

    private void markFinished() {
        this.finished.set(true);
    }

    private void onDeleteConfirmed(DialogInterface dialog, int index) {
        // The file is removed first, then the database row is removed in a PropertyStore task. The
        // dialog is dismissed only in forResult, while resultCode 18 and finished are set without
        // waiting for the task.
        File file = this.getTargetFile();
        if (file != null) {
            FileUtil2.deleteFile(file);
            ConvertReporter.getInstance().reportShareOperate(68);
            PropertyStore.getInstance().runTask(new DatabaseTask<Boolean>(true) {
                @Override
                public Boolean runForResult(PropertyStore store) {
                    store.getConverterItemDao().delete(converterItem);
                    return true;
                }

                @Override
                public void forResult(PropertyStore store, Boolean resultValue) {
                    dialog.dismiss();
                }
            });
            this.resultCode = 18;
            this.markFinished();
        }
    }

    /**
     * Cancelling still marks the screen finished, and the dismiss listener then sets it again and
     * unlocks the UI.
     */
    private void onDeleteCancelled(DialogInterface dialog, int index) {
        dialog.dismiss();
        this.markFinished();
    }

    private void onDeleteDismissed(DialogInterface dialog) {
        this.canOperate.set(true);
        this.markFinished();
    }

    private void onRenameCancelled(DialogInterface dialog, int index) {
        dialog.dismiss();
        this.markFinished();
    }

    private void onRenameDismissed(DialogInterface dialog) {
        this.canOperate.set(true);
        this.markFinished();
    }

    /**
     * Called from the rename task's runForResult with the renamed file or folder. It rewrites the
     * stored target paths so that they point at the new location, then saves the item.
     */
    private void updateItemPaths(PropertyStore store, ConverterItem item, File file) {
        if (item.getMethod().equals("pdf2image")) {
            ArrayList<String> imagePaths = item.getTargetFilePaths();
            if (imagePaths.size() > 0) {
                ArrayList<String> updatedPaths = new ArrayList<>();
                for (int i = 0; i < imagePaths.size(); i++) {
                    // Each image keeps its own file name under the renamed folder, so
                    // ".../old/p1.png" becomes ".../new/p1.png"; paths whose file is no longer
                    // there are dropped from the list.
                    String currentPath = file.getAbsolutePath() + File.separator + FileUtil2.getFileName(imagePaths.get(i));
                    if (new File(currentPath).exists()) {
                        updatedPaths.add(currentPath);
                    }
                }
                String[] paths = new String[updatedPaths.size()];
                for (int i = 0; i < paths.length; ++i) {
                    paths[i] = updatedPaths.get(i);
                }
                item.setTargetFilePaths(paths);
            }
        } else {
            // For the other methods, the single renamed file becomes the sole target path.
            item.setTargetFilePaths(file.getAbsolutePath());
        }
        // The stored new name is replaced only when one was already set. It keeps the part before
        // the last dot, so "report.pdf" gives "report"; a name without a dot is kept whole.
        if (!TextUtils.isEmpty(item.getNewFileName())) {
            String fileName = file.getName();
            int dotIndex = fileName.lastIndexOf(".");
            item.setNewFileName(dotIndex >= 0 ? fileName.substring(0, dotIndex) : fileName);
        }
        // The save is skipped when the store returns no DAO, leaving only the in-memory item
        // changed.
        if (store.getConverterItemDao() != null) {
            store.getConverterItemDao().update(item);
        }

    }

    /**
     * Sends an export event chosen by the source activity, with the type in a "value" bundle entry
     * for home events or passed directly for the other events. A source matching none of the
     * checked names sends nothing.
     */
    public void reportExportClick(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("value", type);
        if (isMainActivity(this.sourceActivity)) {
            // For the main screen and the picture screens, the saved main tab index, defaulting to
            // 0, picks one of three events; any other index sends nothing.
            int tabIndex = TempPreferences.getMainActivityTab(BaseApplication.getInstance(), 0);
            if (tabIndex == 0) {
                ConvertReporter.getInstance().reportHomeConvert(7, bundle);
            } else if (tabIndex == 1) {
                ConvertReporter.getInstance().reportNotificationConvert(13, type);
            } else if (tabIndex == 2) {
                ConvertReporter.getInstance().reportNotificationConvert(16, type);
            }
        }

        if (isConvertActivity(this.sourceActivity)) {
            ConvertReporter.getInstance().reportHomeConvert(7, bundle);
        }

        if (isConvert2PicActivity(this.sourceActivity) || isChoosePictureActivity(this.sourceActivity)) {
            int tabIndex = TempPreferences.getMainActivityTab(BaseApplication.getInstance(), 0);
            if (tabIndex == 0) {
                ConvertReporter.getInstance().reportHomeConvert(7, bundle);
            } else if (tabIndex == 1) {
                ConvertReporter.getInstance().reportNotificationConvert(13, type);
            } else if (tabIndex == 2) {
                ConvertReporter.getInstance().reportNotificationConvert(16, type);
            }
        }

        if(isPDFTypeDocumentActivity(this.sourceActivity)) {
            ConvertReporter.getInstance().reportNotificationConvert(13, type);
        }

        if(isPDFConverterApp(this.sourceActivity)) {
            ConvertReporter.getInstance().reportNotificationConvert(10, type);
        }
    }
    /**
     * Follows the same branching as reportExportClick, but sends the share set of event numbers.
     */
    public void reportShareClick(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("value", type);
        if (isMainActivity(this.sourceActivity)) {
            int tabIndex = TempPreferences.getMainActivityTab(BaseApplication.getInstance(), 0);
            if (tabIndex == 0) {
                ConvertReporter.getInstance().reportHomeConvert(6, bundle);
            } else if (tabIndex == 1) {
                ConvertReporter.getInstance().reportNotificationConvert(12, type);
            } else if (tabIndex == 2) {
                ConvertReporter.getInstance().reportNotificationConvert(15, type);
            }
        }

        if (isConvertActivity(this.sourceActivity)) {
            ConvertReporter.getInstance().reportHomeConvert(6, bundle);
        }

        if (isConvert2PicActivity(this.sourceActivity) || isChoosePictureActivity(this.sourceActivity)) {
            int tabIndex = TempPreferences.getMainActivityTab(BaseApplication.getInstance(), 0);
            if (tabIndex == 0) {
                ConvertReporter.getInstance().reportHomeConvert(6, bundle);
            } else if (tabIndex == 1) {
                ConvertReporter.getInstance().reportNotificationConvert(12, type);
            } else if (tabIndex == 2) {
                ConvertReporter.getInstance().reportNotificationConvert(15, type);
            }
        }

        if(isPDFTypeDocumentActivity(this.sourceActivity)) {
            ConvertReporter.getInstance().reportNotificationConvert(12, type);
        }

        if(isPDFConverterApp(this.sourceActivity)) {
            ConvertReporter.getInstance().reportNotificationConvert(9, type);
        }
    }
}
