/*
 * Binds a list panel to a ConverterListViewModel. Its only binding is a click handler on the
 * floating action button that calls onFeedbackClick. setViewModel stores the model and sets dirty
 * bit 1, invalidateAll sets bit 2, and executeBindings reads and clears both under the lock before
 * attaching or clearing the listener. A single ViewModelClickListener is created on first need and
 * rebound to each new model. Any binding inflated inside the empty-state stub is executed in the
 * same pass.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.clean.ConverterListViewModel;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class ListPanelBindingImpl extends ListPanelBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created lazily in executeBindings and reused for every later model.
     */
    private ViewModelClickListener clickListener;
    private long dirtyFlags = -1;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots (count 0), so there is nothing to react to.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Ids fill slots 2 to 5; slots 0 and 1, the root layout and the button, are found by their
        // tags.
        sparseIntArray.put(R.id.linear_container, 2);
        sViewsWithIds.put(R.id.frame_container, 3);
        sViewsWithIds.put(R.id.recycler_view, 4);
        sViewsWithIds.put(R.id.empty_stub, 5);
    }

    public ListPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indexes 0 through 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ListPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The stub in slot 5 is wrapped in a ViewStubProxy so it can be inflated later and still
        // be tied to this binding.
        super(bindingComponent, root, 0, (FrameLayout) bindings[3], (LinearLayout) bindings[2], (ConstraintLayout) bindings[0], new ViewStubProxy((ViewStub) bindings[5]), (FloatingActionButton) bindings[1], (RecyclerView) bindings[4]);
        this.constraintContainer.setTag(null);
        // Makes this binding the parent of whatever binding the proxy creates when the stub
        // inflates.
        this.emptyStub.setContainingBinding(this);
        this.fab.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 forces the listener block to run even if no model was ever set; with a null
            // model, the button then gets a null listener.
            this.dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            setViewModel((ConverterListViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable ConverterListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bits 1 and 2 together form the mask 3 tested in executeBindings.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        View.OnClickListener androidViewViewOnClickListener = null;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ConverterListViewModel viewModel = this.viewModel;
        // For example, flags of 1 with a model bind the shared listener to it and return it, while
        // flags of 2 with no model leave the listener null.
        if ((dirtyFlags & 3) != 0 && viewModel != null) {
            ViewModelClickListener viewModelClickListener = this.clickListener;
            if (viewModelClickListener == null) {
                viewModelClickListener = new ViewModelClickListener();
                this.clickListener = viewModelClickListener;
            }
            androidViewViewOnClickListener = viewModelClickListener.bind(viewModel);
        }
        if ((dirtyFlags & 3) != 0) {
            // With no model this passes null, which clears a listener left over from an earlier
            // model.
            ViewBindingAdapters.setOnClick(this.fab, androidViewViewOnClickListener);
        }
        // This runs on every pass, whatever the flags, so the inflated empty layout's bindings are
        // executed along with this one.
        if (this.emptyStub.getBinding() != null) {
            executeBindingsOn(this.emptyStub.getBinding());
        }
    }

    public static class ViewModelClickListener implements View.OnClickListener {
        /**
         * Replaced on each bind and read when the button is clicked.
         */
        private ConverterListViewModel viewModel;

        // Returns null when there is no view model, so no listener gets installed.
        public ViewModelClickListener bind(ConverterListViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel != null ? this : null;
        }

        @Override
        public void onClick(View arg0) {
            // The listener is only attached when bind received a non-null model.
            this.viewModel.onFeedbackClick(arg0);
        }
    }
}
