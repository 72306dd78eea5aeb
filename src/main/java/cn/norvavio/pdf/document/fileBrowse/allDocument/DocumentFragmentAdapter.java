/*
 * Adapts the home list adapter for the all-documents screen by restyling folder rows and the
 * expand/collapse header. Folder icons are picked by matching each row's title against localized
 * string resources, and the divider is hidden on the last folder of section 1. Header clicks flip
 * the expanded flag held by a RecentlyViewModel rather than itemData. That view model can be
 * replaced after construction, and clicks are ignored while it is null.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DocumentItemBinding;
import cn.norvavio.pdf.document.databinding.ToggleItemBinding;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.item.FolderItem;
import cn.norvavio.pdf.document.fileBrowse.item.MoreHeaderItem;
import cn.norvavio.pdf.document.fileBrowse.homeDocument.HomeAdapter;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyViewModel;
import cn.norvavio.pdf.share.common.PathItemClickListener;

import java.util.List;

public class DocumentFragmentAdapter extends HomeAdapter {
    /**
     * Read when a click happens, not when the header is bound, so a model set later through
     * setRecentlyViewModel also serves headers that are already bound; may be null.
     */
    private RecentlyViewModel recentlyViewModel;

    public DocumentFragmentAdapter(@NonNull FragmentActivity activity, boolean chooseMode, RecentlyViewModel recentlyViewModel) {
        super(activity, chooseMode);
        this.recentlyViewModel = recentlyViewModel;
    }

    public void setRecentlyViewModel(RecentlyViewModel recentlyViewModel) {
        this.recentlyViewModel = recentlyViewModel;
    }

    @Override
    protected void bindFolderItem(DocumentItemBinding binding, @Nullable FolderItem itemData, List<Object> payloads) {
        super.bindFolderItem(binding, itemData, payloads);
        if (itemData != null) {
            // Matching is on the displayed title text, so any folder whose title equals one of
            // these labels gets that icon, and a null title matches none and gets the generic
            // icon.
            if (TextUtils.equals(itemData.title, activity.getResources().getString(R.string.home_pdf_label))
                    || TextUtils.equals(itemData.title, activity.getResources().getString(R.string.home_file_look_title))) {
                binding.folderIcon.setImageResource(R.drawable.pdf_folder_phone_icon);
            } else if (TextUtils.equals(itemData.title, activity.getResources().getString(R.string.home_sdcard))) {
                binding.folderIcon.setImageResource(R.drawable.pdf_folder_external_icon);
            } else {
                binding.folderIcon.setImageResource(R.drawable.pdf_folder_file_icon);
            }
            // Divider is hidden only for the last entry: with 3 folders, index 2 >= 2 gives GONE.
            // An item not found gives -1 and keeps the divider visible.
            List<DocumentItem> folderItems = getSection(1);
            if (folderItems != null) {
                int index = folderItems.indexOf(itemData);
                binding.divider.setVisibility(index >= folderItems.size() - 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    protected void bindHeaderItem(ToggleItemBinding binding, @Nullable MoreHeaderItem itemData) {
        // Replaces the header binding entirely; arrow rotation and label both follow itemData's
        // expanded state.
        if (itemData != null) {
            binding.arrowIcon.setRotation(itemData.isExpanded() ? 0 : 180);
            binding.moreText.setText(itemData.isExpanded() ? R.string.public_more : R.string.home_radar_folder_header_more_expand);
            binding.getRoot().setOnClickListener(new PathItemClickListener() {
                @Override
                protected void a(View v) {
                    if (recentlyViewModel != null) {
                        // Toggles the shared flag instead of itemData, so the new state comes from
                        // the view model, not from this row.
                        recentlyViewModel.expanded.set(!recentlyViewModel.expanded.get());
                    }
                }
            });
        }
    }
}
