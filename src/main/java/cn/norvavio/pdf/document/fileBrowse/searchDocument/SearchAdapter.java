/*
 * Binds search results for picking files to convert. In selectable mode, a tap toggles the file in
 * the ConvertSelectionManager singleton. It then copies the manager's membership back onto the
 * row's selected flag and redraws only that row. The conversion method comes from the launching
 * intent's "_converter_method" extra, read once at construction and parsed on every add. When the
 * adapter is not selectable, no click listener is set here.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.SearchItemBinding;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.SelectableFileItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.allDocument.ConvertSelectionManager;
import cn.norvavio.pdf.share.common.PathItemClickListener;
import cn.norvavio.pdf.share.converter.ConvertMethodParser;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

import java.util.List;

public final class SearchAdapter extends BaseDocumentAdapter implements EmptyRecyclerView.EmptyViewBinder {
    private final SearchViewModel viewModel;
    /**
     * This is null if the intent lacks the extra, and it is passed to ConvertMethodParser.parse as
     * is.
     */
    private final String converterMethod;

    public SearchAdapter(
            @NonNull BaseFragmentActivity activity,
            boolean selectable,
            SearchViewModel viewModel) {
        super(activity, selectable);
        this.viewModel = viewModel;
        this.converterMethod = activity.getIntent()
                .getStringExtra("_converter_method");
    }

    @Override
    protected void bindSearchItem(
            DocumentViewHolder holder,
            SearchItemBinding binding,
            @Nullable DocumentEntity entity,
            List<Object> payloads) {
        super.bindSearchItem(holder, binding, entity, payloads);
        // Without selection mode, rows keep whatever listener the base bind left.
        if (selectable) {
            binding.getRoot()
                    .setOnClickListener(
                            new PathItemClickListener() {
                                @Override
                                protected void onViewClick(View v) {
                                    if (entity == null) {
                                        return;
                                    }
                                    // The cast throws ClassCastException for any entity here that
                                    // is not a SelectableFileItem.
                                    SelectableFileItem item = (SelectableFileItem) entity;

                                    String path = entity.getPath();
                                    // Toggle the file in the conversion selection.
                                    if (item.isSelected()) {
                                        // Removal uses only the path, while adding also records
                                        // the parsed convert method.
                                        ConvertSelectionManager.getInstance().remove(v.getContext(), path);
                                    } else {
                                        ConvertSelectionManager.getInstance()
                                                .add(
                                                        v.getContext(),
                                                        path,
                                                        ConvertMethodParser.parse(converterMethod));
                                    }

                                    // The flag is read back from the manager rather than simply
                                    // inverted, so the row shows what the manager actually holds
                                    // after add or remove.
                                    item.setSelected(ConvertSelectionManager.getInstance().contains(path));
                                    // The row's position is found by equality among items under
                                    // type key 99. If the entity is third among them, realIndex is
                                    // 2 and only that row is refreshed, with no payload. An entity
                                    // that is not found gives -1.
                                    int realIndex = getItemsOfType(99).indexOf(entity);
                                    refreshItem(99, realIndex, null);
                                }
                            });
        }
    }

    @Override
    public void bindEmptyView(View root) {
        // Same empty-state rule as the search results: a non-empty query with no match shows
        // no-result, and an empty query shows the search prompt.
        if (!TextUtils.isEmpty(viewModel.query.get())) {
            ((ImageView) root.findViewById(R.id.empty_image))
                    .setImageResource(R.drawable.no_result_data);
            ((TextView) root.findViewById(R.id.empty_text))
                    .setText(R.string.home_file_filter_no_data);
        } else {
            ((ImageView) root.findViewById(R.id.empty_image))
                    .setImageResource(R.drawable.searching);
            ((TextView) root.findViewById(R.id.empty_text))
                    .setText(R.string.home_file_filter_search_all_pdf);
        }
    }
}
