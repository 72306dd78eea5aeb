/*
 * Concrete binding for activity_label_result. mapBindings fills a four-slot array from the root
 * and the three ids; slots 1 and 2 become the toolbar and list, and slot 3, a ViewStub, is wrapped
 * in a ViewStubProxy. The constructor then points the proxy back at this binding before bindRoot.
 * It passes a count of 0 because nothing is observed.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout activity_label_result: views found by id, root tagged "layout/activity_label_result_0".
 */
public class ActivityLabelResultBinding2 extends ActivityLabelResultBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.toolbar, R.id.recycler_view,
            R.id.empty_stub);

    public ActivityLabelResultBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityLabelResultBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1], (cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView) bindings[2], new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3]));
        this.emptyStub.setContainingBinding(this);
        bindRoot(bindings, root);
    }
}
