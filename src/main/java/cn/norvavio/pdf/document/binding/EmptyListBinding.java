/*
 * Abstract holder that pairs an EmptyRecyclerView with a ViewStubProxy for its empty-state stub; a
 * subclass constructor sets both once. It extends ViewDataBinding directly.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout activity_label_main.
 */
public abstract class EmptyListBinding extends ViewDataBinding {
    /**
     * Proxy around a ViewStub, whose layout is inflated only on request.
     */
    @NonNull
    public final androidx.databinding.ViewStubProxy emptyStub;

    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView;

    /**
     * The stub comes first and the recycler view second, the reverse of the order in
     * EmptyRecyclerBinding.
     */
    protected EmptyListBinding(Object bindingComponent, View root, int localFieldCount, androidx.databinding.ViewStubProxy emptyStub, cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.emptyStub = emptyStub;
        this.recyclerView = recyclerView;
    }

}
