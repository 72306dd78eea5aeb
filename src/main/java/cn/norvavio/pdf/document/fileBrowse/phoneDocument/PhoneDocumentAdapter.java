/*
 * Extends the shared document adapter so that folder rows show the title text and a folder icon.
 * Tapping a folder appends the item's subtitle as a new level to the current PathNode in the
 * shared PhoneDocumentViewModel, and the activity observes that view model to rebuild the
 * breadcrumb and reload the list. setPathModel must be called before any folder row is tapped,
 * because the click handler reads pathModel.
 */
package cn.norvavio.pdf.document.fileBrowse.phoneDocument;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.BrowseItemBinding;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.TitleItem;
import cn.norvavio.pdf.share.common.SingleClickListener;

import java.util.List;

public class PhoneDocumentAdapter extends BaseDocumentAdapter {

    private PhoneDocumentViewModel pathModel;

    public PhoneDocumentAdapter(@NonNull FragmentActivity activity, boolean chooseMode) {
        super(activity, chooseMode);
    }

    public void setPathModel(PhoneDocumentViewModel pathModel) {
        this.pathModel = pathModel;
    }

    @Override
    protected void bindFolderItem(BrowseItemBinding binding, @Nullable TitleItem item, List<Object> payloads) {
        super.bindFolderItem(binding, item, payloads);
        // A null item gets only the base binding, with no title, icon or click listener.
        if (item != null) {
            binding.title.setText(item.title);
            binding.icon.setImageResource(R.drawable.pdf_folder_file_icon);
            binding.getRoot().setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    pathModel.currentPath.set(PhoneDocumentViewModel.PathNode.append(pathModel.currentPath.get(), item.subtitle));
                }
            });
        }
    }
}
