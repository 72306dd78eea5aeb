/*
 * A folder picker built on ExternalDocumentActivity with file listing turned off. The caller
 * passes a head name, a starting path and a directory-name prefix through extras. The user then
 * browses, may create folders, and taps confirm to return the current path and a display name.
 * start launches it with request code 5004, one of the codes SaveAsActivity's onActivityResult
 * forwards to its caller.
 */
package cn.norvavio.pdf.document.save.activity;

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
import cn.norvavio.pdf.document.save.SaveStorageUtils;
import cn.norvavio.pdf.share.common.data.AppContext;
import cn.norvavio.pdf.share.dialog2.AlertDialogWrapper;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.List;

public class DirDocumentActivity extends ExternalDocumentActivity {

    public static void start(Activity activity, String head, String path, String dir) {

        Intent intent = new Intent();
        intent.setClass(activity, DirDocumentActivity.class);
        // The extra keys begin with a space, and every reader in this class uses the same
        // spelling, so the keys must be changed together.
        intent.putExtra(" head", head);
        intent.putExtra(" path", path);
        intent.putExtra(" dir", dir);
        activity.startActivityForResult(intent, 5004);
    }

    @Override
    protected void initLayout() {
        String head = getIntent().getStringExtra(" head");
        String path = getIntent().getStringExtra(" path");

        setToolbarTitle(getString(R.string.public_pdf_save_as_save_path));

        setHeadName(head);
        setInitialPath(path);

        setShowFiles(false);
        super.initLayout();
    }

    @Override
    protected void initData() {
        super.initData();

        // The toolbar, confirm and new-folder views are looked up only after super.initData() has
        // run.
        KSToolbar toolbar = (KSToolbar) this.findViewById(R.id.toolbar);
        toolbar.setShowSearchIcon(false);

        List<String> pathList = AppContext.getInstance().getStoragePaths();
        TextView okText = (TextView) this.findViewById(R.id.ok);
        // Confirm is disabled only when no path extra was given and the storage path list is empty
        // but not null.
        okText.setEnabled(getIntent().getStringExtra(" path") != null || pathList == null || !pathList.isEmpty());
        okText.setText(R.string.home_mobile_external_backup_confirm);
        okText.setVisibility(View.VISIBLE);
        okText.setOnClickListener(this::onConfirmClicked);

        TextView newFolder = (TextView) this.findViewById(R.id.img_add_folder);
        newFolder.setVisibility(View.VISIBLE);
        newFolder.setOnClickListener(this::onAddFolderClicked);
    }

    private void onConfirmClicked(View view) {
        confirmSelection();
    }

    private void onAddFolderClicked(View view) {
        showNewFolderDialog();
    }

    private void showNewFolderDialog() {
        // Pre-fills the dialog with a name that does not yet exist in the current folder.
        String name = findAvailableName(getCurrentPath(), getString(R.string.pdf_save_as_new_folder));
        AlertDialogWrapper.create(
                this,
                getString(R.string.pdf_save_as_new_folder), "", -1
        ).getBuilder().setInputText(name, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(80)})
                .setCancelable(false)
                .setInputPositiveButton(getString(R.string.public_ok), new InputConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which, TextInputLayout layout, CharSequence input) {
                        // Empty or whitespace-only input shows a toast. The dialog closes only on
                        // success, because dismiss is reached only there and the dialog is not
                        // cancelable.
                        if (!TextUtils.isEmpty(input) && !TextUtils.isEmpty(input.toString().trim())) {
                            // The clash check and the later creation both use the untrimmed input,
                            // so names with leading or trailing spaces are kept as typed.
                            if (dirExists(input.toString(), getCurrentPath())) {
                                ToastUtil.show(DirDocumentActivity.this.getBaseContext(), DirDocumentActivity.this.getResources().getString(R.string.pdf_save_as_new_folder_tip));
                                return;
                            }

                            if (FileUtil2.hasIllegalChars(input.toString())) {
                                ToastUtil.show(DirDocumentActivity.this.getBaseContext(), DirDocumentActivity.this.getResources().getString(R.string.public_special_characters_not_allowed));
                                return;
                            }

                            createDir(getCurrentPath() + File.separator + input.toString());
                            // Reloads the listing so the new folder appears before the dialog
                            // closes.
                            refreshList();

                            dialog.dismiss();
                        } else {
                            ToastUtil.show(DirDocumentActivity.this.getBaseContext(), DirDocumentActivity.this.getResources().getString(R.string.public_input_file));
                        }
                    }
                }, -1
                ).setNegativeButton(R.string.public_cancel, null)
                .show()
                .setOnCancelListener(DialogInterface::dismiss);
    }

    private void createDir(String newDirPath) {
        String head = getIntent().getStringExtra(" head");
        // The document-provider route is used only when the head equals the home_sdcard string and
        // the path lies outside primary external storage. Every other case uses mkdirs, whose
        // boolean result is ignored.
        if (getString(R.string.home_sdcard).equals(head)) {
            if (SaveStorageUtils.isCustomStoragePath(newDirPath)) {
                // 创建新文件夹
                ExternalFileOpener.createDocument(newDirPath, "vnd.android.document/directory");
                return;
            }
        }

        new File(newDirPath).mkdirs();
    }

    private void confirmSelection() {
        String savePath = getCurrentPath();

        Intent intent = new Intent();
        intent.putExtra("local_select_dir_path", savePath);

        // The dir extra is a prefix, joined directly with the name shown in the path bar. If the
        // extra is missing, string concatenation makes the prefix the text "null".
        String type = getIntent().getStringExtra(" dir");
        LinearLayout pathLayout = (LinearLayout) findViewById(R.id.directory_name);

        intent.putExtra("save_as_dir_name", type + getDirectoryName(pathLayout));

        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The suffix is always added to the base name, never stacked. For example, with name N taken
     * and N(1) taken, the first candidate N(1) exists, so index becomes 2, and N(2) is returned.
     * If N itself is free, it is returned unchanged.
     */
    private String findAvailableName(String path, String fileName) {
        int index = 1;
        File file = new File(path, fileName);
        while (file.exists()) {
            String candidate = file.getName() + "(" + index + ")";

            if (!new File(path, candidate).exists()) {
                return candidate;
            }

            index++;
        }
        return fileName;
    }

    private boolean dirExists(String name, String path) {
        return new File(path, name).exists();
    }
}
