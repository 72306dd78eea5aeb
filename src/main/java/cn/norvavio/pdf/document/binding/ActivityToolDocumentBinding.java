/*
 * Finds the toolbar and fragment container of the tool-document screen in the inflated root and
 * keeps them as final fields. This binding observes no data and binds no variables.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout activity_tool_document_layout: views found by id, root tagged "layout/activity_tool_document_layout_0".
 */
public class ActivityToolDocumentBinding extends BoundLayoutBinding {
    /**
     * The toolbar maps to slot 1 and the fragment container to slot 2, the indexes the private
     * constructor reads.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.toolbar,
            R.id.fragment_container);

    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    @NonNull
    public final android.widget.FrameLayout fragmentContainer;

    public ActivityToolDocumentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityToolDocumentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Both fields are assigned before bindRoot runs as the last step.
        super(bindingComponent, root, 0);
        this.toolbar = (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1];
        this.fragmentContainer = (android.widget.FrameLayout) bindings[2];
        bindRoot(bindings, root);
    }
}
