/*
 * Binds the rows of the recent-documents list: section headers, folder rows that open a sub-list
 * screen through ARouter, an expand/collapse toggle and a prompt line. The toggle row only flips
 * the shared view model's expanded flag and changes no rows itself. Its arrow and label follow the
 * bound item's isExpanded each time it is rebound.
 */
package cn.norvavio.pdf.document.fileBrowse.recentlyDocument;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import android.view.View;

import base.lib.app.util.Logger;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DocumentItemBinding;
import cn.norvavio.pdf.document.databinding.HeaderItemBinding;
import cn.norvavio.pdf.document.databinding.PromptItemBinding;
import cn.norvavio.pdf.document.databinding.ToggleItemBinding;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.model.FolderItem;
import cn.norvavio.pdf.document.fileBrowse.model.HeaderItem;
import cn.norvavio.pdf.document.fileBrowse.model.HomeFilterItem;
import cn.norvavio.pdf.document.fileBrowse.model.MoreHeaderItem;
import cn.norvavio.pdf.share.common.PathItemClickListener;
import cn.norvavio.pdf.share.stat.EventReporter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public final class RecentlyAdapter extends BaseDocumentAdapter {
    /**
     * Shared with the toggle row and supplied at construction.
     */
    private RecentlyViewModel viewModel;

    public RecentlyAdapter(@NonNull FragmentActivity activity, RecentlyViewModel viewModel) {
        super(activity);
        this.viewModel = viewModel;
    }

    @Override
    protected void bindHeader(HeaderItemBinding binding, @Nullable HeaderItem data) {
        super.bindHeader(binding, data);
        if (data != null) {
            binding.titleText.setText(data.getTitle());
        }
    }

    @Override
    protected void bindItem(DocumentItemBinding binding, @Nullable FolderItem item, List<Object> payloads) {
        // The items under type key 1 serve only to find this row's position for the divider.
        List<DocumentItem> itemList = getItemsOfType(1);
        if (item != null) {
            binding.nameText.setText(item.name);
            binding.iconImage.setImageResource(R.drawable.pdf_folder_file_icon);
            binding.getRoot().setOnClickListener(new PathItemClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // Reports the tap with the folder name before navigating.
                    EventReporter.report("app_frame", "recentRec", item.name);
                    // Opens the sub-list route with the folder path and name passed as the extras
                    // "path" and "title_name".
                    ARouter.getInstance()
                            .build("/document/recently/sub/activity")
                            .withString("path", item.path)
                            .withString("title_name", item.name)
                            .navigation(v.getContext());
                }
            });
            if (itemList != null) {
                // With 3 items, indices 0 and 1 show the divider and index 2 hides it. An item
                // that is not found gives -1, which is below size - 1, so its divider shows.
                int index = itemList.indexOf(item);
                // The divider is hidden under the last folder.
                binding.divider.setVisibility((index < itemList.size() - 1) ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void bindToggle(ToggleItemBinding binding, @Nullable MoreHeaderItem data) {
        // Does not call the base bindToggle, so all of the toggle row's state is set here.
        if (data != null) {
            // The arrow has rotation 0 when expanded and 180 when collapsed. The label picks its
            // matching string from the same flag.
            binding.arrowImage.setRotation(data.isExpanded() ? 0 : 180);
            binding.moreText.setText(data.isExpanded() ? R.string.public_more : R.string.home_radar_folder_header_more_expand);
            binding.getRoot().setOnClickListener(new PathItemClickListener() {
                @Override
                protected void onViewClick(View v) {
                    // ObservableBoolean.get returns a primitive, so flipping it cannot meet a
                    // null.
                    viewModel.expanded.set(!viewModel.expanded.get());
                }
            });
        }
    }

    @Override
    protected void bindPrompt(PromptItemBinding binding, @Nullable HomeFilterItem data, List<Object> payloads) {
        super.bindPrompt(binding, data, payloads);
        if (data != null) {
            // Debug log of the prompt text before it is applied.
            Logger.debug("RecentlyAdapter", "conversionPrompt ()>   data.leftString =" + data.leftString);
            binding.promptText.setText(data.leftString);
        }
    }
}
