/*
 * Abstract holder for the favourites fragment's list and its empty-state stub, both set once from
 * a subclass constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout fragment_favorite_document_layout.
 */
public abstract class EmptyRecyclerBinding extends BoundLayoutBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView emptyRecyclerView;

    @NonNull
    public final androidx.databinding.ViewStubProxy emptyStub;

    /**
     * The recycler view comes first and the stub proxy second. The proxy arrives already built and
     * is not linked to this binding here.
     */
    protected EmptyRecyclerBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView emptyRecyclerView, androidx.databinding.ViewStubProxy emptyStub) {
        super(bindingComponent, root, localFieldCount);
        this.emptyRecyclerView = emptyRecyclerView;
        this.emptyStub = emptyStub;
    }
}
