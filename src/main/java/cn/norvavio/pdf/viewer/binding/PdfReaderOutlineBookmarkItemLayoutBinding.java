/*
 * Finds the four views of an outline or bookmark row and passes them to OutlineItemBinding. The
 * row has no variables and observes nothing, so no code here sets the views' content.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.viewer.R;

/**
 * The binding of pdf_reader_outline_bookmark_item_layout (root tagged
 * "layout/pdf_reader_outline_bookmark_item_layout_0"); it has no variables.
 */
public class PdfReaderOutlineBookmarkItemLayoutBinding extends OutlineItemBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.item_layout, R.id.title_view,
            R.id.icon_view, R.id.divider);

    /**
     * 5 slots: the four ids in sViewsWithIds order take slots 1 to 4.
     */
    public PdfReaderOutlineBookmarkItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PdfReaderOutlineBookmarkItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 1 to 4 follow the id order item_layout, title_view, icon_view, divider. Reordering
        // sViewsWithIds would mismatch these casts.
        super(bindingComponent, root, 0, (View) bindings[1], (TextView) bindings[2], (ImageView) bindings[3], (View) bindings[4]);
        bindRoot(bindings, root);
    }
}
