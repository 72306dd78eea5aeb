/*
 * Binds the floating list dialog layout, which holds a recycler view and an empty-state layout, to
 * an outline list. The public constructor collects three slots. The private constructor passes the
 * recycler from slot 1, together with a SingleViewBindingImpl built around the view in slot 2, to
 * OutlineBinding.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.shell.outline.viewmodel.OutlineViewModel;

/**
 * The binding of pdf_reader_floating_dialog_list_layout (root tagged
 * "layout/pdf_reader_floating_dialog_list_layout_0"); the empty view is a layout of its own root.
 */
public class PdfReaderFloatingDialogListLayoutBinding extends OutlineBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.recycler_view,
            R.id.empty_layout);

    /**
     * 3 slots: one more than the two ids, with recycler_view read from slot 1 and empty_layout
     * from slot 2.
     */
    public PdfReaderFloatingDialogListLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PdfReaderFloatingDialogListLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The empty layout gets its own binding object with that view as its root, rather than
        // being passed on as a bare view.
        super(bindingComponent, root, 0, (EmptyRecyclerView) bindings[1],
                new SingleViewBindingImpl(bindingComponent, (View) bindings[2]));
        bindRoot(bindings, root);
    }

    /**
     * Only stores the model. Nothing is invalidated or re-bound here, so setting it changes no
     * view by itself.
     */
    @Override
    public void setListViewModel(@Nullable OutlineViewModel listViewModel) {
        this.mListViewModel = listViewModel;
    }
}
