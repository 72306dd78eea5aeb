/*
 * Finds the empty recycler view and the empty-state ViewStub in the inflated layout. It wraps the
 * stub in a ViewStubProxy linked to this binding, then finishes with bindRoot.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout fragment_favorite_document_layout: views found by id, root tagged "layout/fragment_favorite_document_layout_0".
 */
public class EmptyRecyclerBindingImpl extends EmptyRecyclerBinding {
    /**
     * The recycler view goes to slot 1 and the stub to slot 2.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.empty_recycler_view,
            R.id.empty_stub);

    public EmptyRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private EmptyRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The raw ViewStub from slot 2 is wrapped here, so the field holds a proxy rather than the
        // stub itself.
        super(bindingComponent, root, 0, (cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView) bindings[1], new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[2]));
        // Must follow super, which sets the field. The proxy uses its containing binding when the
        // stub inflates, so the link has to exist before then.
        this.emptyStub.setContainingBinding(this);
        // Runs last, after the proxy is linked.
        bindRoot(bindings, root);
    }
}
