/*
 * Search result adapter that adds selection toggling in choose mode and chooses the empty-state
 * image and text from the current query. A click adds or removes the node's path in the shared
 * SelectedDocuments set, syncs the node's selected flag back from that set, and redraws the item
 * in group 99. When SearchViewModel.queryText is non-empty the empty view shows a "no data"
 * message, and otherwise it shows a search prompt.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.CheckableItemBinding;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.fileBrowse.FavoriteSelectable;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter.DocumentViewHolder;
import cn.norvavio.pdf.document.fileBrowse.allDocument.SelectedDocuments;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView.EmptyViewBinder;

import java.util.List;

public final class SearchResultAdapter2 extends BaseDocumentAdapter implements EmptyViewBinder {
    private final SearchViewModel viewModel;
    private final String converterMethod;

    public SearchResultAdapter2(@NonNull BaseFragmentActivity context, boolean showTitle, SearchViewModel viewModel) {
        super(context, showTitle);
        this.viewModel = viewModel;
        // Read once from the hosting activity's intent when the adapter is built.
        this.converterMethod = context.getIntent().getStringExtra("_converter_method");
    }

    @Override
    protected void bindFileItem(DocumentViewHolder holder, CheckableItemBinding item, @Nullable FileNode node, List<Object> payloads) {
        super.bindFileItem(holder, item, node, payloads);
        // Click handling is replaced only in choose mode, and otherwise the base adapter's binding
        // stays as it is.
        if (getOptions().isChooseMode()) {
            item.getRoot().setOnClickListener(new SingleClickListener() {
                @Override
                protected void onSingleClick(View v) {
                    if (node == null) {
                        return;
                    }

                    // The node must also implement FavoriteSelectable, or this cast throws
                    // ClassCastException.
                    FavoriteSelectable selectable = (FavoriteSelectable) node;
                    final String path = node.getPath();
                    if (selectable.isSelected()) {
                        SelectedDocuments.getInstance().removePath(v.getContext(), path);
                    } else {
                        SelectedDocuments.getInstance().addPath(v.getContext(), path);
                    }

                    // The flag is set from the shared set's contents after the change rather than
                    // simply flipped, so it matches what SelectedDocuments holds.
                    selectable.setSelected(SelectedDocuments.getInstance().containsPath(path));
                    // The item's position is looked up in group 99 at click time, not captured at
                    // bind time, so it stays correct after the list shifts.
                    final int position = getGroupItems(99).indexOf(node);
                    notifyGroupItemChanged(99, position, null);
                }
            });
        }
    }

    @Override
    public void bindEmptyView(View view) {
        // A non-empty query means the search ran and found nothing. An empty query means no search
        // has been typed yet.
        if (!TextUtils.isEmpty(viewModel.queryText.get())) {
            ((ImageView) view.findViewById(R.id.empty_image)).setImageResource(R.drawable.no_result_data);
            ((TextView) view.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_no_data);
        } else {
            ((ImageView) view.findViewById(R.id.empty_image)).setImageResource(R.drawable.searching);
            ((TextView) view.findViewById(R.id.empty_text)).setText(R.string.home_file_filter_search_all_pdf);
        }
    }
}
