/*
 * Lists folders on the phone's storage and turns a tap on a folder into navigation by adding a new
 * node to the view model's path chain, then setting that node on the observable field.
 * setViewModel must be called before any row can be tapped, because the click handler reads the
 * shared view model.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DocumentItemBinding;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.model.FolderItem;
import cn.norvavio.pdf.share.common.PathItemClickListener;

import java.util.List;

public class PhoneAdapter extends BaseDocumentAdapter {
    /**
     * Holds the shared path; it is assigned only through setViewModel and stays null until then.
     */
    private PhoneViewModel viewModel;

    public PhoneAdapter(@NonNull FragmentActivity activity, boolean selectable) {
        super(activity, selectable);
    }

    public void setViewModel(PhoneViewModel aViewModel) {
        viewModel = aViewModel;
    }

    @Override
    protected void bindItem(DocumentItemBinding binding, @Nullable FolderItem data, List<Object> payloads) {
        super.bindItem(binding, data, payloads);
        if (data != null) {
            binding.nameText.setText(data.name);
            binding.iconImage.setImageResource(R.drawable.pdf_folder_file_icon);
            binding.getRoot().setOnClickListener(new PathItemClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // Links the tapped folder's path under the current node, or starts a new chain
                    // when there is none, and sets it so the ObservableField notifies its
                    // callbacks.
                    viewModel.path.set(PhoneViewModel.PathNode.append(viewModel.path.get(), data.path));
                }
            });
        }
    }
}
