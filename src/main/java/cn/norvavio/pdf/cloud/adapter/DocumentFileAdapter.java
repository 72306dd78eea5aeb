/*
 * Shows CloudFile items as list rows: each bind wraps the item in a FileItemViewModel, sets it on
 * the row binding and registers the adapter as that model's click listener. Taps come back through
 * onItemClick, which sends folders and files to separate callbacks of the listener given to
 * setItemClickListener.
 */
package cn.norvavio.pdf.cloud.adapter;

import android.view.View;

import cn.norvavio.pdf.cloud.R;
import cn.norvavio.pdf.cloud.browse.FileItemViewModel;
import cn.norvavio.pdf.cloud.databinding.FileRadarItemBinding;
import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import java.lang.ref.SoftReference;

public class DocumentFileAdapter extends BindingRecyclerAdapter<CloudFile, FileRadarItemBinding> implements FileItemViewModel.ItemClickListener {

    /**
     * Soft reference, so the adapter does not keep the activity alive; get() can return null once
     * the reference is cleared.
     */
    private SoftReference<BaseActivity> activityRef;
    private ItemClickListener itemClickListener;

    public DocumentFileAdapter(BaseActivity activity) {
        super(activity, R.layout.cloud_document_file_item_layout);
        activityRef = new SoftReference<>(activity);
    }

    @Override
    public void bindItem(FileRadarItemBinding binding, CloudFile item, int position) {
        if (null != activityRef) {
            // A new view model is built on every bind, so state held in it does not survive a
            // rebind.
            FileItemViewModel fileItemViewModel = new FileItemViewModel(activityRef.get(), item);
            binding.setViewModel(fileItemViewModel);
            fileItemViewModel.setItemClickListener(this);
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(CloudFile cloudFile, View view) {
        // Taps are dropped until a listener is set.
        if (null == itemClickListener) {
            return;
        }
        if (cloudFile.isFolder()) {
            itemClickListener.onFolderClick(cloudFile, view);
        } else {
            itemClickListener.onFileClick(cloudFile, view);
        }
    }

    public interface ItemClickListener {
        void onFileClick(CloudFile cloudFile, View view);

        void onFolderClick(CloudFile cloudFile, View view);
    }
}
