/*
 * Binds the save-location root entries and routes taps to the directory picker. Each folder row
 * shows its item title. The click handler identifies the entry by comparing that title with the
 * same string resources FillSaveAsActivity used to build the list, so the two must stay in step.
 */
package cn.norvavio.pdf.document.fileBrowse.savePathDocument.adapter;

import android.app.Activity;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SplitTextBinding;
import cn.norvavio.pdf.document.binding.BrowseItemBinding;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.FilterItem;
import cn.norvavio.pdf.document.fileBrowse.item.TitleItem;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.savePathDocument.FillDirDocumentActivity;
import cn.norvavio.pdf.share.config.AppPaths;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import java.util.List;

public class SavePathListAdapter extends BaseDocumentAdapter {
    public SavePathListAdapter(@NonNull Activity activity) {
        super((BaseActivity) activity);
    }

    @Override
    protected void bindFolderItem(BrowseItemBinding binding, @Nullable TitleItem item, List<Object> payloads) {
        // The title replaces whatever the parent bound. A tap on the row container passes the
        // bound item to onItemClicked.
        super.bindFolderItem(binding, item, payloads);
        if (item != null) {
            binding.title.setText(item.title);
        }
        binding.container.setOnClickListener(v -> onItemClicked(item,v));
    }


    private void onItemClicked(@Nullable TitleItem item, View v) {
        // Each branch passes a header, a starting path, and the label that becomes the prefix of
        // the returned directory name. The phone entry starts at the external storage root, and
        // the default entry starts at the app's default save path. For the SD card on Lollipop and
        // later, a missing granted tree URI opens the permission screen instead; otherwise the
        // picker starts with a null path. A title matching none of these does nothing.
        if (item.title.equals(activity.getString(R.string.home_file_look_title))){
            FillDirDocumentActivity.start(activity,activity.getString(R.string.phone), Environment.getExternalStorageDirectory().getAbsolutePath(),activity.getString(R.string.home_file_look_title));
        }else if(item.title.equals(activity.getString(R.string.home_sdcard))) {
            if(ExternalFileOpener.getExternalTreeUri(activity) == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ExternalPermissionActivity.start(activity);
            }else{
                FillDirDocumentActivity.start(activity,activity.getString(R.string.home_sdcard),null,activity.getString(R.string.home_sdcard));
            }
        }
        else if (item.title.equals(activity.getString(R.string.pdf_save_as_local_file_default))){
            FillDirDocumentActivity.start(activity,activity.getString(R.string.pdf_save_as_local_file_default), AppPaths.DEFAULT_SAVE_PATH,activity.getString(R.string.pdf_save_as_local_file_default));
        }
    }

    @Override
    protected void bindPromptItem(SplitTextBinding binding,@Nullable FilterItem filterItem,List<Object> payloads) {
        super.bindPromptItem(binding,filterItem,payloads);
        // The left label keeps the parent's text when the filter name is null or empty.
        if (filterItem != null && !TextUtils.isEmpty(filterItem.filterName)) {
            binding.left.setText(filterItem.filterName);
        }
    }
}
