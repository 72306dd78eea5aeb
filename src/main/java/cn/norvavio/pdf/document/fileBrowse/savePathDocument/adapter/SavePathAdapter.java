/*
 * Shows the entry points for choosing a save location: phone storage, the SD card and the default
 * save folder. A tap is routed by comparing the row's display name with localized strings, so a
 * row's name must match one of them exactly for the tap to do anything. A row that matches none is
 * ignored. Each match opens FillDirDocumentActivity with a title, a starting directory and the
 * same title again as the last argument.
 */
package cn.norvavio.pdf.document.fileBrowse.savePathDocument.adapter;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DocumentItemBinding;
import cn.norvavio.pdf.document.databinding.PromptItemBinding;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.model.FolderItem;
import cn.norvavio.pdf.document.fileBrowse.model.HomeFilterItem;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.savePathDocument.FillDirDocumentActivity;
import cn.norvavio.pdf.share.external.ExternalStorageHelper;
import cn.norvavio.pdf.share.path.SavePaths;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import java.util.List;

public class SavePathAdapter extends BaseDocumentAdapter {

    public SavePathAdapter(@NonNull Activity activity) {
        // The cast to BaseActivity means any other Activity type throws ClassCastException when
        // the adapter is built.
        super((BaseActivity) activity);
    }

    @Override
    protected void bindPrompt(
            PromptItemBinding binding,
            @Nullable HomeFilterItem data,
            List<Object> payloads) {
        super.bindPrompt(binding, data, payloads);
        // When the prompt text is null or empty, whatever the base bind set is kept.
        if (data != null && !TextUtils.isEmpty(data.leftString)) {
            binding.promptText.setText(data.leftString);
        }
    }

    @Override
    protected void bindItem(
            DocumentItemBinding binding,
            @Nullable FolderItem data,
            List<Object> payloads) {
        super.bindItem(binding, data, payloads);
        if (data != null) {
            binding.nameText.setText(data.name);
        }
        // Taps are handled on contentLayout rather than on the binding's root.
        binding
                .contentLayout
                .setOnClickListener(
                        v -> {
                            // Phone storage starts at the absolute path of the external storage
                            // root from Environment.
                            if (data.name.equals(
                                    activity.getString(R.string.home_file_look_title))) {
                                FillDirDocumentActivity.start(
                                        activity,
                                        activity.getString(R.string.phone),
                                        Environment.getExternalStorageDirectory()
                                                .getAbsolutePath(),
                                        activity.getString(R.string.home_file_look_title));
                            } else if (data.name.equals(
                                    activity.getString(R.string.home_sdcard))) {
                                // Without a granted SD card root, ask for access first.
                                if (ExternalStorageHelper.getSdCardRoot(activity) == null
                                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    // The permission screen replaces the folder screen only on API
                                    // 21 and above. Below that, the folder screen opens even when
                                    // there is no SD card root.
                                    ExternalPermissionActivity.start(activity);
                                } else {
                                    // Unlike the other two branches, this one passes no starting
                                    // directory.
                                    FillDirDocumentActivity.start(
                                            activity,
                                            activity.getString(R.string.home_sdcard),
                                            null,
                                            activity.getString(R.string.home_sdcard));
                                }
                            } else if (data.name.equals(
                                    activity.getString(
                                            R.string.pdf_save_as_local_file_default))) {
                                // The default save folder is read from SavePaths.defaultSaveDir at
                                // tap time.
                                FillDirDocumentActivity.start(
                                        activity,
                                        activity.getString(
                                                R.string.pdf_save_as_local_file_default),
                                        SavePaths.defaultSaveDir,
                                        activity.getString(
                                                R.string.pdf_save_as_local_file_default));
                            }
                        });
    }
}
