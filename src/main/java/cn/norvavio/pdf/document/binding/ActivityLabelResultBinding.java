/*
 * Declares the views shared by bindings of layout activity_label_result: a toolbar, a list that
 * can show an empty state, and a ViewStubProxy for the empty view. Subclasses find these views and
 * pass them in, along with how many observable fields they track.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_label_result.
 */
public abstract class ActivityLabelResultBinding extends BoundLayoutBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView;

    @NonNull
    public final androidx.databinding.ViewStubProxy emptyStub;

    protected ActivityLabelResultBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar, cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView, androidx.databinding.ViewStubProxy emptyStub) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.emptyStub = emptyStub;
    }
}
