/*
 * Lets the user pick a destination directory for a save-as flow, browsing folders only and
 * optionally creating new ones, then returns the choice to the caller. The caller launches it
 * through start with request code 5004, passing a header name, a starting path and a directory
 * label as extras. initLayout hands these to the parent browser before the parent's own setup
 * runs. Confirming returns the current path plus a display name built from the label and the
 * browsed directory names. New folders are created through a dialog that validates the name, then
 * through either the document provider or plain file calls, depending on the storage root.
 */
package cn.norvavio.pdf.document.fileBrowse.savePathDocument;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalDocumentActivity;
import cn.norvavio.pdf.share.common.context.AppContext;
import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.model.PathSettings;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.textfield.TextInputLayout;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.List;

@Route(path = "/save/FillDirDocumentActivity")
public class FillDirDocumentActivity extends ExternalDocumentActivity {
    @Override
    protected void initLayout() {
        // The extra keys include a leading space and must match the keys written by start exactly,
        // or these reads return null.
        String head = getIntent().getStringExtra(" head");
        String path = getIntent().getStringExtra(" path");
        setToolbarTitle(getString(R.string.public_pdf_save_as_save_path));
        setHeadName(head);
        setInitialPath(path);
        // Only folders are listed. This configuration must be set before super.initLayout runs so
        // the first listing uses it.
        setShowFiles(false);
        super.initLayout();
    }

    private void onAddFolderClicked(View v) {
        showNewFolderDialog();
    }

    private void showNewFolderDialog() {
        String oldName = getResources().getString(R.string.pdf_save_as_new_folder);
        // Pre-fills the dialog with a name that does not clash with an existing entry in the
        // current directory.
        String name = uniqueFolderName(getCurrentPath(), oldName);
        AlertDialogWrapper.create(this, getString(R.string.pdf_save_as_new_folder), "", -1).getBuilder()
                .setInputText(name, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})
                .setCancelable(false)
                .setInputPositiveButton(getString(R.string.public_ok), new InputConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which, TextInputLayout layout, CharSequence input) {
                    // Checks run in order: blank or whitespace-only input, then an existing entry,
                    // then forbidden characters. Each failure only shows a toast, and dismiss is
                    // reached only on success, so the dialog stays open for another attempt.
                    if (TextUtils.isEmpty(input) || TextUtils.isEmpty(input.toString().trim())) {
                        ToastUtil.show(FillDirDocumentActivity.this.getBaseContext(), FillDirDocumentActivity.this.getResources().getString(R.string.public_input_file));
                    } else if (folderExists(input.toString(), getCurrentPath())) {
                        ToastUtil.show(FillDirDocumentActivity.this.getBaseContext(), FillDirDocumentActivity.this.getResources().getString(R.string.pdf_save_as_new_folder_tip));
                    } else {
                        if (FileUtil2.hasSpecialCharacters(input.toString())) {
                            ToastUtil.show(FillDirDocumentActivity.this.getBaseContext(), FillDirDocumentActivity.this.getResources().getString(R.string.public_special_characters_not_allowed));
                            return;
                        }

                        // The folder is created directly under the currently browsed directory.
                        // The list is refreshed so the new folder appears before the dialog
                        // closes.
                        String path = getCurrentPath() + File.separator + input.toString();
                        createFolder(path);
                        refreshList();
                        dialog.dismiss();
                    }
                }
                }, -1)
                .setNegativeButton(R.string.public_cancel, null)
                .show()
                .setOnCancelListener(dialog -> {
                    dialog.dismiss();
                });
    }

    /**
     * Returns initialName when nothing by that name exists; otherwise it tries name(1), name(2)
     * and so on and returns the first free one. For example, with "New" and "New(1)" present,
     * suffix 1 is skipped and "New(2)" is returned. The loop condition stays true because dir is
     * never reassigned, so the loop ends only on a return.
     */
    private String uniqueFolderName(String directory, String initialName) {
        File dir = new File(directory, initialName);
        int suffix = 1;
        while (dir.exists()) {
            String name = dir.getName() + "(" + suffix + ")";
            if (!new File(directory, name).exists()) {
                return name;
            }
            suffix++;
        }
        return initialName;
    }

    @Override
    protected void initData() {
        super.initData();
        KSToolbar ksToolbar = (KSToolbar) findViewById(R.id.toolbar);
        ksToolbar.setShowSearchIcon(false);
        List<String> paths = AppContext.getInstance().getSdcardPaths();
        TextView okay = findViewById(R.id.ok);
        // The confirm button is disabled only when no starting path was passed and the SD card
        // list is non-null but empty. The SD card entry in SavePathListAdapter starts this screen
        // with a null path.
        boolean enable = getIntent().getStringExtra(" path") != null || paths == null || !paths.isEmpty();
        okay.setEnabled(enable);
        okay.setText(R.string.home_mobile_external_backup_confirm);
        okay.setVisibility(View.VISIBLE);
        okay.setOnClickListener(this::onConfirmClicked);
        TextView img_add = findViewById(R.id.img_add_folder);
        img_add.setVisibility(View.VISIBLE);
        img_add.setOnClickListener(this::onAddFolderClicked);
        ksToolbar.setOnLeftButtonClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onConfirmClicked(View v) {
        confirmSelection();
    }

    /**
     * The result carries two extras: the selected absolute path, and a title formed by appending
     * the name read from the directory-name layout directly to the label passed as the dir extra,
     * with no separator. FillSaveAsActivity reads both under these keys.
     */
    private void confirmSelection() {
        String localPath = getCurrentPath();
        Intent intent = new Intent();
        intent.putExtra("local_select_dir_path", localPath);
        String dirPath =  getIntent().getStringExtra(" dir");
        String dirName ;
        LinearLayout linearLayout = findViewById(R.id.directory_name);
        dirName = getDirectoryName(linearLayout);
        intent.putExtra("save_as_dir_name", dirPath + dirName);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Request code 5004 is the value FillSaveAsActivity.onActivityResult checks, so the two must
     * stay equal.
     */
    public static void start(Activity activity,String title,String path,String dirPath) {
        ARouter.getInstance().build("/save/FillDirDocumentActivity")
                .withString(" head", title)
                .withString(" path",path)
                .withString(" dir",dirPath)
                .navigation(activity, 5004);
    }

    private void createFolder(String path) {
        String externalStorage = getString(R.string.home_sdcard);
        // When the header is the SD card label and the path lies outside primary external storage,
        // the folder is created through ExternalFileOpener as a directory document. Every other
        // location uses mkdirs, which also creates any missing parents.
        if (externalStorage.equals(getIntent().getStringExtra(" head")) && PathSettings.isOutsideExternalStorage(path)) {
            ExternalFileOpener.createDocument(path, "vnd.android.document/directory");
        } else {
            new File(path).mkdirs();
        }
    }

    /**
     * An existing entry of that name counts whether it is a file or a directory.
     */
    private boolean folderExists(String folderName, String path) {
        return new File(path, folderName).exists();
    }
}
