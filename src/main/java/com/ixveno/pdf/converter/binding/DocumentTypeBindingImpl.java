/*
 * Binds a SwipeRefreshLayout to a DocumentTypeViewModel: the view model becomes the refresh
 * listener and its initialLoadFlag drives the refreshing spinner. executeBindings reads the flag
 * and registers it as local field 0. When the flag changes, onFieldChange marks bit 0x1 and the
 * next pass updates the spinner. Bit 0x2 marks a new view model and 0x4 a full invalidate. The
 * stub's binding, once inflated, is flushed on every pass.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.main.document.type.DocumentTypeViewModel;

public class DocumentTypeBindingImpl extends DocumentTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.recycler_view, 1);
        viewIdMap.put(R.id.empty_stub, 2);
    }

    /**
     * Starts at -1, so every bit, including the full-invalidate bit, is set before the first pass.
     */
    private long dirtyFlags = -1;

    public DocumentTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includes, viewIdMap));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeLoading((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * ObservableBoolean reports its changes with BR._all, so each set of the loading flag lands
     * here and marks 0x1.
     */
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((DocumentTypeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DocumentTypeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean loadingIsLoadingGet = false;
        DocumentTypeViewModel document = this.viewModel;
        ObservableBoolean loading = null;

        // Any of the three bits re-reads the flag. updateRegistration swaps the observed object,
        // so a new view model's flag replaces the old one's. A null view model leaves nothing
        // observed and the spinner off.
        if ((dirtyFlags & 0x7L) != 0) {


            if (document != null) {
                // read loading
                loading = document.initialLoadFlag;
            }
            updateRegistration(0, loading);


            if (loading != null) {
                // read loading.get()
                loadingIsLoadingGet = loading.get();
            }
        }
        // The listener only changes with the view model or a full invalidate, so a plain loading
        // change skips this: 0x1 & 0x6 is 0.
        if ((dirtyFlags & 0x6L) != 0) {

            this.refreshLayout.setOnRefreshListener(document);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // For example, the flag flips to true and bit 0x1 is set; this pass reads true and
            // starts the spinner without touching the listener.
            this.refreshLayout.setRefreshing(loadingIsLoadingGet);
        }
        // The stub has a binding only after it is inflated, so before that there is nothing to
        // flush.
        if (this.emptyLayout.getBinding() != null) {
            executeBindingsOn(this.emptyLayout.getBinding());
        }
    }

    private DocumentTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field, the loading flag. Slot 0 is the root refresh layout, slot 1 the list
        // and slot 2 the empty-state stub.
        super(bindingComponent, root, 1
                , new ViewStubProxy((ViewStub) bindings[2])
                , (EmptyRecyclerView) bindings[1]
                , (SwipeRefreshLayout) bindings[0]
        );
        // Lets the layout inflated from the stub be bound as part of this binding.
        this.emptyLayout.setContainingBinding(this);
        this.refreshLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
