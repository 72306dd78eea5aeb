/*
 * Binds the recent-documents rows: folder rows, the more or less toggle, the header and the filter
 * label. A folder click opens the sub-folder screen with the folder's path and title. A toggle
 * click flips the shared view model's adVisible flag, which RecentlyDocumentActivity observes to
 * rebuild the folder and toggle groups.
 */
package cn.norvavio.pdf.document.fileBrowse.recentlyDocument;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.BrowseItemBinding;
import cn.norvavio.pdf.document.binding.HeaderItemBinding;
import cn.norvavio.pdf.document.binding.MoreItemBinding;
import cn.norvavio.pdf.document.binding.SplitTextBinding;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.FilterItem;
import cn.norvavio.pdf.document.fileBrowse.item.HeaderItem;
import cn.norvavio.pdf.document.fileBrowse.item.TitleItem;
import cn.norvavio.pdf.document.fileBrowse.item.ToggleItem;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.common.SingleClickListener;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

public final class RecentlyDocumentAdapter extends BaseDocumentAdapter {

    private RecentDocumentViewModel viewModel;

    public RecentlyDocumentAdapter(@NonNull FragmentActivity activity, RecentDocumentViewModel viewModel) {
        super(activity);
        this.viewModel = viewModel;
    }

    @Override
    protected void bindFolderItem(BrowseItemBinding w, @Nullable TitleItem c, List<Object> s) {
        // Group 1 holds the folder rows and is used to find this row's position.
        List<TypedItem> folder = getGroupItems(1);
        if (c != null) {
            w.title.setText(c.title);
            w.icon.setImageResource(R.drawable.pdf_folder_file_icon);
            w.getRoot().setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    Analytics.trackEventWithParam("app_frame", "recentRec", c.title);
                    ARouter.getInstance()
                            .build("/document/recently/sub/activity")
                            .withString("path", c.subtitle)
                            .withString("title_name", c.title)
                            .navigation(v.getContext());
                }
            });
            if (folder != null) {
                int index = folder.indexOf(c);
                // The divider is hidden only on the last folder row. An item not found gives index
                // -1, which keeps the divider visible.
                w.divider.setVisibility(index < folder.size() - 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    protected void bindExpandItem(MoreItemBinding e, @Nullable ToggleItem g) {
        if (g != null) {
            // An enabled toggle means the list is collapsed: the arrow stays at 0 degrees and the
            // label reads "more". Expanded, the arrow turns 180 degrees and the expand label is
            // shown.
            e.arrow.setRotation(g.getEnabled() ? 0.f : 180.f);
            e.moreText.setText(g.getEnabled() ? R.string.public_more : R.string.home_radar_folder_header_more_expand);
            e.getRoot().setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    // Inverting the flag fires the activity's change callback, which re-runs
                    // updateRecentSection with the new collapsed state.
                    viewModel.adVisible.set(!viewModel.adVisible.get());
                }
            });
        }
    }

    @Override
    protected void bindNonPromptItem(HeaderItemBinding y, @Nullable HeaderItem g) {
        super.bindNonPromptItem(y, g);
        if (g != null) {
            // The header text comes from the item's value, set by the base binding first.
            y.text.setText(g.getValue());
        }
    }

    @Override
    protected void bindPromptItem(SplitTextBinding binding, @Nullable FilterItem data, List<Object> s) {
        super.bindPromptItem(binding, data, s);
        if (data != null) {
            Logger.debug("RecentlyAdapter", "conversionPrompt ()>   data.leftString =" + data.filterName);
            // The filter row's left label shows the name that the activity assigned to the
            // FilterItem.
            binding.left.setText(data.filterName);
        }
    }
}
