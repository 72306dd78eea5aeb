/*
 * Drives the result page shown after a conversion: it shows the output name and path, lists share
 * targets, renames or deletes the output, and logs save and share analytics by calling screen.
 * Every action starts from getTargetFile, which reads the first target path of the ConverterItem,
 * or its parent folder for pdf2image output. Rename and delete dialogs turn actionsEnabled off,
 * set pendingAction and call showResult, while the item's database update runs as a DatabaseTask
 * on the shared DatabaseSession. callerName, the simple class name of the opener, picks which
 * analytics ids reportSave and reportShare use.
 */
package com.ixveno.pdf.converter.share.open;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import base.lib.core.util.FileUtil;

import cn.norvavio.pdf.converter.library.pdf2pic.Convert2PicActivity;
import cn.norvavio.pdf.document.common.file.FileNameParser;
import cn.norvavio.pdf.document.entites.FileTypes;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;
import cn.norvavio.pdf.share.database.DatabaseSession;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.preference.AppPreferences;
import cn.norvavio.pdf.share.ui.dialog.DialogBuilder;
import cn.norvavio.pdf.share.ui.dialog.DialogInputListener;
import cn.norvavio.pdf.share.ui.widgets.share.util.ShareIntentUtil;
import cn.norvavio.pdf.share.util.FileNameChecker;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.ixveno.pdf.converter.MainActivity;
import com.ixveno.pdf.converter.PDFConverterApp;
import com.ixveno.pdf.converter.convert.ui.ConvertActivity;
import com.ixveno.pdf.converter.main.document.type.PDFTypeDocumentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PDFConverterShareOpenVM extends AndroidViewModel {

    /**
     * Set once in the constructor; a later rename or delete does not refresh it or filePath.
     */
    public ObservableField<String> fileName = new ObservableField<>("");
    public ObservableField<String> filePath = new ObservableField<>("");
    /**
     * Turned on by showResult when a dialog is cancelled or an action completes; nothing here
     * turns it off again.
     */
    public ObservableBoolean resultVisible = new ObservableBoolean(false);
    /**
     * Turned off when a rename or delete dialog opens; only the cancel paths and a missing rename
     * target turn it back on.
     */
    public ObservableBoolean actionsEnabled = new ObservableBoolean(true);

    //对话框操作结果：0 无，17 重命名，18 删除
    int pendingAction = 0;

    /**
     * Shared with the database tasks, which rewrite its target paths and new name after a rename.
     */
    public final ConverterItem converterItem;
    /**
     * Simple class name of the opening screen, compared by the is...Activity helpers.
     */
    private final String callerName;

    PDFConverterShareOpenVM(@NonNull Application application, ConverterItem item, String callerName) {
        super(application);
        this.converterItem = item;
        this.callerName = callerName;

        // Reads the first target path, so the item must have at least one target path or
        // construction fails.
        File targetFile = getTargetFile();
        fileName.set(targetFile.getName());
        File root = Environment.getExternalStorageDirectory();
        String rootPath = root != null ? root.getAbsolutePath() : "";
        // Shows the path relative to external storage by removing the root path text, e.g. root +
        // /Docs/a.pdf becomes /Docs/a.pdf; with no root, replacing the empty string leaves the
        // path unchanged.
        filePath.set(targetFile.getAbsolutePath().replace(rootPath, ""));
    }

    private void showResult() {
        resultVisible.set(true);
    }

    /**
     * For pdf2image the result is the parent folder of the first path; for every other method it
     * is the first path itself, and rename, delete and share all act on this same file.
     */
    private File getTargetFile() {
        ArrayList<String> files = converterItem.getTargetFilePaths();

        File file;
        if ("pdf2image".equals(converterItem.getMethod())) {
            String rootPath = files.get(0);
            file = new File(rootPath).getParentFile();
        } else {
            file = new File(files.get(0));
        }
        return file;
    }

    Intent buildShareIntent(boolean viewMode) {
        File targetFile = getTargetFile();
        String targetType = null;
        // MIME type comes from the file itself, or for a folder from its first listed entry; an
        // empty or unreadable folder leaves it null.
        if (targetFile.isFile()) {
            targetType = FileTypes.getMimeType(targetFile.getAbsolutePath());
        } else if (targetFile.listFiles() != null && targetFile.listFiles().length > 0) {
            targetType = FileTypes.getMimeType(targetFile.listFiles()[0].getAbsolutePath());
        }
        Intent newIntent = new Intent();
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Lets the receiving app read and write the shared URI.
        newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // View mode opens the result; share mode uses SEND_MULTIPLE when the item has more than
        // one target path, e.g. a pdf2image item with three image paths.
        if (viewMode) {
            newIntent.setAction(Intent.ACTION_VIEW);
        } else {
            newIntent.setAction(converterItem.getTargetFilePaths().size() > 1 ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        }
        ShareIntentUtil.setFileData(newIntent, targetType, targetFile, true);
        return newIntent;
    }

    /**
     * Each is...Activity helper returns false for a null or empty name and otherwise needs an
     * exact, case-sensitive match with the class's simple name.
     */
    public boolean isPictureActivity(String simpleActivityName) {
        return !TextUtils.isEmpty(simpleActivityName) && simpleActivityName.equals(ChoosePictureActivity.class.getSimpleName());
    }

    public boolean isConvert2PicActivity(String simpleActivityName) {
        return !TextUtils.isEmpty(simpleActivityName) && simpleActivityName.equals(Convert2PicActivity.class.getSimpleName());
    }

    public boolean isConvertActivity(String simpleActivityName) {
        return !TextUtils.isEmpty(simpleActivityName) && simpleActivityName.equals(ConvertActivity.class.getSimpleName());
    }

    public boolean isMainActivity(String simpleActivityName) {
        return !TextUtils.isEmpty(simpleActivityName) && simpleActivityName.equals(MainActivity.class.getSimpleName());
    }

    public boolean isConverterAppActivity(String simpleActivityName) {
        return !TextUtils.isEmpty(simpleActivityName) && simpleActivityName.equals(PDFConverterApp.class.getSimpleName());
    }

    public boolean isTypeDocumentActivity(String simpleActivityName) {
        return !TextUtils.isEmpty(simpleActivityName) && simpleActivityName.equals(PDFTypeDocumentActivity.class.getSimpleName());
    }

    /**
     * Picks analytics ids by caller: MainActivity and the two picture screens go by the current
     * tab (0 logs event 7 with the bundle, 1 value 13, 2 value 16, any other tab nothing),
     * ConvertActivity logs event 7, the type-document screen value 13 and PDFConverterApp value
     * 10. The checks are separate ifs, not an else chain.
     */
    public void reportSave(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("value", method);
        if (isMainActivity(callerName)) {
            // 0 is passed as the default tab.
            int currentTab = AppPreferences.getCurrentTab(BaseApplication.getInstance(), 0);
            if (currentTab == 0) {
                AnalyticsManager.getInstance().logEvent(7, bundle);
            } else if (currentTab == 1) {
                AnalyticsManager.getInstance().logValue(13, method);
            } else if (currentTab == 2) {
                AnalyticsManager.getInstance().logValue(16, method);
            }
        }
        if (isConvertActivity(callerName)) {
            AnalyticsManager.getInstance().logEvent(7, bundle);
        }
        if (isConvert2PicActivity(callerName) || isPictureActivity(callerName)) {
            //根据当前tab区分上报事件
            int currentTab = AppPreferences.getCurrentTab(BaseApplication.getInstance(), 0);
            if (currentTab == 0) {
                AnalyticsManager.getInstance().logEvent(7, bundle);
            } else if (currentTab == 1) {
                AnalyticsManager.getInstance().logValue(13, method);
            } else if (currentTab == 2) {
                AnalyticsManager.getInstance().logValue(16, method);
            }
        }

        if (isTypeDocumentActivity(callerName)) {
            AnalyticsManager.getInstance().logValue(13, method);
        }
        if (isConverterAppActivity(callerName)) {
            AnalyticsManager.getInstance().logValue(10, method);
        }
    }

    /**
     * Same routing as reportSave with the share ids: event 6 or values 12 and 15 by tab, 12 for
     * the type-document screen and 9 for PDFConverterApp.
     */
    public void reportShare(String method) {
        Bundle bundle = new Bundle();
        bundle.putString("value", method);
        if (isMainActivity(callerName)) {
            int currentTab = AppPreferences.getCurrentTab(BaseApplication.getInstance(), 0);
            if (currentTab == 0) {
                AnalyticsManager.getInstance().logEvent(6, bundle);
            } else if (currentTab == 1) {
                AnalyticsManager.getInstance().logValue(12, method);
            } else if (currentTab == 2) {
                AnalyticsManager.getInstance().logValue(15, method);
            }
        }
        if (isConvertActivity(callerName)) {
            AnalyticsManager.getInstance().logEvent(6, bundle);
        }
        if (isConvert2PicActivity(callerName) || isPictureActivity(callerName)) {
            int currentTab = AppPreferences.getCurrentTab(BaseApplication.getInstance(), 0);
            if (currentTab == 0) {
                AnalyticsManager.getInstance().logEvent(6, bundle);
            } else if (currentTab == 1) {
                AnalyticsManager.getInstance().logValue(12, method);
            } else if (currentTab == 2) {
                AnalyticsManager.getInstance().logValue(15, method);
            }
        }
        if (isTypeDocumentActivity(callerName)) {
            AnalyticsManager.getInstance().logValue(12, method);
        }
        if (isConverterAppActivity(callerName)) {
            AnalyticsManager.getInstance().logValue(9, method);
        }
    }

    /**
     * Moves matching apps into the first four slots in a fixed order and trims or pads the list to
     * exactly five entries.
     */
    private List<ResolveInfo> sortResolveInfos(List<ResolveInfo> infos) {
        final int count = infos.size();
        int wpsAppPosition = -1;
        int otherOfficeAppPosition = -1;
        int driveAppPosition = -1;
        int imAppPosition = -1;
        // The scan starts at index 1, so the first entry is never matched; matching is by
        // substring of the lowercased package name, and a later match of the same kind overwrites
        // an earlier one.
        for (int i = 1; i < count; i++) {
            ResolveInfo info = infos.get(i);
            ActivityInfo activityInfo = info.activityInfo;
            if (activityInfo != null) {
                String pkgNameLowerCase;
                String pkgName = activityInfo.packageName;
                if (pkgName != null && (pkgNameLowerCase = pkgName.toLowerCase()) != null) {
                    if (pkgNameLowerCase.contains("wps")) {
                        wpsAppPosition = i;
                    } else if (pkgNameLowerCase.contains("office") || pkgNameLowerCase.contains("adobe")) {
                        otherOfficeAppPosition = i;
                    } else if (pkgNameLowerCase.contains("dropbox")
                            || pkgNameLowerCase.contains("google driver")
                            || pkgNameLowerCase.contains("one driver")) {
                        driveAppPosition = i;
                    } else if (pkgNameLowerCase.contains("whatsapp")
                            || pkgNameLowerCase.contains("line")
                            || pkgNameLowerCase.contains("telegram")) {
                        imAppPosition = i;
                    }
                }
            }
        }
        // Slots 0 to 3 are filled in order from wpsAppPosition, otherOfficeAppPosition,
        // driveAppPosition and imAppPosition, each only when the list is long enough to keep that
        // slot.
        if (wpsAppPosition != -1 && count > 1) {
            Collections.swap(infos, 0, wpsAppPosition);
        }
        if (otherOfficeAppPosition != -1 && count > 2) {
            Collections.swap(infos, 1, otherOfficeAppPosition);
            // If an app still to be placed sat in the slot just taken, its tracked index follows
            // it to where the swapped-out entry went.
            if (driveAppPosition == 1) driveAppPosition = otherOfficeAppPosition;
            if (imAppPosition == 1) imAppPosition = otherOfficeAppPosition;
        }
        // Example with six entries, drive at 1, office at 2 and wps at 4: wps swaps into 0, office
        // swaps with slot 1 so drive moves to 2 and its index becomes 2, and the drive swap at
        // slot 2 then changes nothing.
        if (driveAppPosition != -1 && count > 3) {
            Collections.swap(infos, 2, driveAppPosition);
            if (imAppPosition == 2) imAppPosition = driveAppPosition;
        }
        if (imAppPosition != -1 && count > 4) {
            Collections.swap(infos, 3, imAppPosition);
        }

        if (count > 5) {        //keep the first four and append a "more" entry
            infos = infos.subList(0, 4);
            // The more entry is a blank ResolveInfo marked only by its resolvePackageName, which
            // isOwnPackage checks.
            ResolveInfo info = new ResolveInfo();
            info.resolvePackageName = getMorePackageName();
            infos.add(info);
        } else {
            // Pads up to five with blank ResolveInfo objects, e.g. two apps get three blanks;
            // exactly five entries are left as they are.
            int diff = 5 - count;
            while (diff > 0) {
                infos.add(new ResolveInfo());
                diff--;
            }
        }
        return infos;
    }

    private String getMorePackageName() {
        return "more";
    }

    /**
     * Queries activities that accept the intent as default handlers; every result gets a non-null
     * metaData bundle, and no results give a new empty list instead of null.
     */
    private List<ResolveInfo> queryShareTargets(Context context, boolean viewMode) {
        PackageManager pm = context.getPackageManager();
        Intent shareIntent = buildShareIntent(viewMode);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(shareIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos != null && !resolveInfos.isEmpty()) {
            for (ResolveInfo info : resolveInfos) {
                if (info.activityInfo.metaData == null) {
                    info.activityInfo.metaData = new Bundle();
                }
            }
        } else {
            resolveInfos = new ArrayList<>();
        }
        return resolveInfos;
    }

    /**
     * Share mode only; the sorted list always comes back with five entries.
     */
    List<ResolveInfo> getShareTargets(Context context) {
        return sortResolveInfos(queryShareTargets(context, false));
    }

    /**
     * True for the appended more entry, identified by its resolvePackageName.
     */
    boolean isOwnPackage(ResolveInfo info) {
        return getMorePackageName().equals(info.resolvePackageName);
    }

    /**
     * Case-insensitive check for a directory with the given name among folder's siblings; folder
     * itself is among them, so typing its current name in any case counts as taken. No parent
     * gives false.
     */
    private boolean hasFolderNamed(File folder, String filename) {
        if (folder.getParentFile() == null) {
            return false;
        }

        boolean hasFile = false;
        File[] listFiles = folder.getParentFile().listFiles();
        for (File listFile : listFiles) {
            if (listFile.isDirectory() && listFile.getName().equalsIgnoreCase(filename)) {
                hasFile = true;
                break;
            }
        }
        return hasFile;
    }

    /**
     * Actions are disabled while the dialog is open; a missing target, the cancel button and the
     * cancel listener set them back to true.
     */
    void showRenameDialog(View v) {
        // Actions are turned off before the target is checked.
        actionsEnabled.set(false);
        final File target = getTargetFile();
        if (target == null || !target.exists()) {
            actionsEnabled.set(true);
            return;
        }
        // Reset so a cancelled rename leaves no earlier action code.
        pendingAction = 0;

        Resources res = v.getContext().getResources();
        DialogBuilder.create(v.getContext(),
                res.getString(2131690853),
                "",
                -1)
                .applyDefaultStyle()
                .setInputText(FileUtil.getNameWithoutExtension(target), true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})
                .setAutoDismiss(false)
                .setPositiveInputButton(res.getString(2131690836),
                        new DialogInputListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, TextInputLayout state, CharSequence value) {
                                // Because auto-dismiss is off, each failed check shows a toast and
                                // returns, leaving the dialog open for another try.
                                if (TextUtils.isEmpty(value)) {
                                    ToastUtil.show(v.getContext(), res.getString(2131690829));
                                    return;
                                }

                                if (FileNameChecker.hasIllegalChar(value.toString())) {
                                    ToastUtil.show(v.getContext(), res.getString(2131690871));
                                    return;
                                }

                                // A target without a parent cannot be renamed in place; the click
                                // then does nothing.
                                if (target.getParentFile() == null) {
                                    return;
                                }

                                File newFile;
                                // Folders take the typed name as is; files get their old extension
                                // appended, e.g. report.pdf renamed to Summary becomes
                                // Summary.pdf.
                                if (target.isDirectory()) {
                                    if (hasFolderNamed(target, value.toString())) {
                                        ToastUtil.show(v.getContext(), res.getString(2131690774));
                                        return;
                                    }
                                    newFile = new File(target.getParentFile(), value.toString());
                                } else {
                                    if (hasFileNamed(target, value.toString())) {
                                        ToastUtil.show(v.getContext(), res.getString(2131690774));
                                        return;
                                    }
                                    newFile = new File(target.getParentFile(), value + "." + FileNameParser.getExtension(target));
                                }
                                // If renameTo fails nothing else happens and the dialog stays
                                // open.
                                if (target.renameTo(newFile)) {
                                    //重命名成功后更新converterItem对象
                                    AnalyticsManager.getInstance().logAction(69);
                                    // The database update runs only when a session already exists,
                                    // and the dialog is dismissed from onPostExecute once that
                                    // update has run.
                                    if (DatabaseSession.getInstance((Context) null) != null) {
                                        DatabaseSession.getInstance((Context) null).execute(new DatabaseTask(true) {
                                            @Override
                                            public Object doInBackground(DatabaseSession session) {
                                                // Items without a method or without source paths are
                                                // not updated.
                                                if (converterItem.getMethod() != null && converterItem.getSrcFilePaths() != null && !converterItem.getSrcFilePaths().isEmpty()) {
                                                    updateConvertedItem(session, converterItem, newFile);
                                                }

                                                return null;
                                            }

                                            @Override
                                            public void onPostExecute(DatabaseSession session, Object result) {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                    // pendingAction becomes 17 only when renameTo succeeds.
                                    pendingAction = 17;
                                    showResult();
                                }
                            }
                        },
                        -1)
                .setNegativeButton(2131690737, (dialog, which) -> {
                    // Cancel re-enables actions and still calls showResult.
                    actionsEnabled.set(true);
                    dialog.dismiss();
                    showResult();
                })
                .setOnCancelListener(dialog -> {
                    actionsEnabled.set(true);
                    showResult();
                })
                .show();
    }

    void showDeleteDialog(View v) {
        // A confirmed delete leaves actions off; only cancel turns them back on.
        actionsEnabled.set(false);
        pendingAction = 0;
        Resources res = v.getContext().getResources();
        DialogBuilder.create(v.getContext(),
                res.getString(2131690750),
                res.getString(2131690751),
                -1)
                .applyDefaultStyle()
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // For pdf2image this passes the whole output folder to FileUtil.deleteFile.
                    File target = getTargetFile();
                    if (target != null) {
                        FileUtil.deleteFile(target);
                        AnalyticsManager.getInstance().logAction(68);
                        if (DatabaseSession.getInstance((Context) null) != null) {
                            // this inside the lambda is the view model; the task also receives the
                            // dialog.
                            DatabaseSession.getInstance((Context) null).execute(new DeleteConvertedFileTask(this, true, dialog));
                        }
                        // Set right after the task is queued, before it has finished.
                        pendingAction = 18;
                        showResult();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    actionsEnabled.set(true);
                    dialog.dismiss();
                    showResult();
                })
                .setOnCancelListener(dialog -> {
                    actionsEnabled.set(true);
                    showResult();
                })
                .show();
    }

    /**
     * Builds the candidate name with the target's extension, e.g. typed Summary and target
     * report.pdf give Summary.pdf, then compares it case-insensitively with sibling files only; a
     * target with no extension is compared by the bare name.
     */
    private boolean hasFileNamed(File folder, String filename) {
        if (folder.getParentFile() == null) {
            return false;
        }

        String ext = FileNameParser.getExtension(folder);
        String nameAndExt = filename + (TextUtils.isEmpty(ext) ? "" : "." + ext);

        File parent = folder.getParentFile();
        boolean hasFile = false;
        File[] listFiles = folder.getParentFile().listFiles();
        for (File listFile : listFiles) {
            if (listFile.isFile() && listFile.getName().equalsIgnoreCase(nameAndExt)) {
                hasFile = true;
                break;
            }
        }
        return hasFile;
    }

    /**
     * Points the item's target paths at the renamed file or folder and saves it through the
     * converter DAO.
     */
    private void updateConvertedItem(DatabaseSession session, ConverterItem converterItem, File targetFile) {
        //目前只有pdf转图片使用多个文件来描述，其他均使用一个文件描述
        if (converterItem.getMethod().equals("pdf2image")) {
            ArrayList<String> docFilePath;
            docFilePath = converterItem.getTargetFilePaths();
            if (docFilePath.size() > 0) {
                ArrayList<String> listResult = new ArrayList<>();
                for (int i = 0; i < docFilePath.size(); i++) {
                    // Each old image keeps its file name under the renamed folder, e.g. out/p1.png
                    // becomes Summary/p1.png; paths that do not exist there are dropped.
                    String item_path = targetFile.getAbsolutePath() + File.separator + FileUtil.getFileName(docFilePath.get(i));
                    if (new File(item_path).exists()) {
                        listResult.add(item_path);
                    }
                }
                String[] s = new String[listResult.size()];
                for (int i = 0; i < s.length; i++) {
                    s[i] = listResult.get(i);
                }
                converterItem.setTargetFilePaths(s);
            }
        } else {
            converterItem.setTargetFilePaths(targetFile.getAbsolutePath());
        }
        // The stored new name is refreshed only when one was already set; it becomes the renamed
        // name without its last extension, e.g. Summary.pdf gives Summary, while a folder name
        // with no dot stays whole.
        if (!TextUtils.isEmpty(converterItem.getNewFileName())) {
            String fullFileName = targetFile.getName();
            int dotIndex = fullFileName.lastIndexOf(".");
            if (dotIndex >= 0) {
                fullFileName = fullFileName.substring(0, dotIndex);
            }
            converterItem.setNewFileName(fullFileName);
        }
        // Without a DAO the item changes only in memory.
        if (session.getConverterDao() != null)
            session.getConverterDao().update(converterItem);
    }
}
