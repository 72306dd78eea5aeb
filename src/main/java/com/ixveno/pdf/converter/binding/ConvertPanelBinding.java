/*
 * Binds a panel layout to the ConvertSelectViewModel held in batchItem. It wires three clickable
 * views to the model's cancel, add-file and convert actions, and it keeps the convert view enabled
 * only while the model's hasItems flag is true. Changes are stored as bits in mDirtyFlags: 1 when
 * hasItems changes, 2 when a new batchItem is set and 4 for a full invalidate. executeBindings
 * applies them together once requestRebind schedules it. Each PositionClickListener reports a
 * fixed position to onItemClick, and that position picks the model action.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.ui.widgets.view.AutoAdjustTextView;

import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ui.select.ConvertSelectViewModel;
import com.ixveno.pdf.converter.click.PositionClickListener;

/**
 * Implements the click callback itself, so the three listeners built in the constructor share one
 * dispatch method, onItemClick.
 */
public class ConvertPanelBinding extends BatchItemBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 4 to 8 of the bindings array, so mapBindings can find views that have
     * an id but no binding expression; it is filled once in the static block.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final AutoAdjustTextView mboundView2;
    @NonNull
    private final AutoAdjustTextView mboundView3;
    /**
     * Each listener is a PositionClickListener with a fixed position: 2 here leads to onAddFile, 3
     * to onConvertClicked and 1 to onCancel.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the pending bits under the lock; a change that arrives while views are
        // being updated sets fresh bits and causes another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelHasItemsGet = false;
        ConvertSelectViewModel viewModel = batchItem;
        ObservableBoolean viewModelHasItems = null;

        // Mask 7 covers all three bits, because a new batchItem, a hasItems change or a full
        // invalidate each requires the flag to be read again.
        if ((dirtyFlags & 7) != 0) {

                if (viewModel != null) {
                    // read viewModel.hasItems
                    viewModelHasItems = viewModel.hasItems;
                }
                // Registers hasItems as observed field 0 so its later changes reach onFieldChange;
                // with a null model, null is passed and the flag below keeps its default of false.
                updateRegistration(0, viewModelHasItems);

            if (viewModelHasItems != null) {
                // read viewModel.hasItems.get()
                androidxDatabindingViewDataBindingSafeUnboxViewModelHasItemsGet = viewModelHasItems.get();
            }
        }
        // Listeners are attached only on a full invalidate (bit 4); a new batchItem does not need
        // them reattached, because onItemClick reads batchItem when the click happens.
        if ((dirtyFlags & 4) != 0) {
            ViewBindingAdapters.setOnClick(this.iconView, mCallback1);
            ViewBindingAdapters.setOnClick(this.mboundView2, mCallback2);
            ViewBindingAdapters.setOnClick(this.mboundView3, mCallback3);
        }
        if ((dirtyFlags & 7) != 0) {
            // A null model or a null hasItems leaves the value false, so the convert view is
            // disabled.
            this.mboundView3.setEnabled(androidxDatabindingViewDataBindingSafeUnboxViewModelHasItemsGet);
        }
    }

    @Override
    public final void onItemClick(int position, android.view.View callbackArg_0) {
        // The position is the fixed number each PositionClickListener was built with: 1 for
        // iconView, 2 for the view in slot 2 and 3 for the view in slot 3.
        int level = position;
        ConvertSelectViewModel viewModel = batchItem;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        // Clicks made while no model is set are dropped, and a position outside 1 to 3 matches no
        // case and does nothing.
        if (viewModelJavaLangObjectNull) {

            switch(level) {
                case 3: {
                    // Only the convert action receives the clicked view.
                    viewModel.onConvertClicked(callbackArg_0);
                    break;
                }
                case 2: {
                    viewModel.onAddFile();
                    break;
                }
                case 1: {
                    viewModel.onCancel();
                    break;
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
    public ConvertPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots, indices 0 to 8: slots 0 to 3 hold bound views, and slots 4 to 8 are found
        // through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private ConvertPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields and matches the single hasItems
        // registration; each cast must agree with the slot its view was mapped to.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[0]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (View) bindings[4]
            , (TextView) bindings[7]
            );
        // Clears the tags that mapBindings used to locate the bound views.
        this.iconView.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView2 = (AutoAdjustTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (AutoAdjustTextView) bindings[3];
        this.mboundView3.setTag(null);
        // Tags the root view so this binding can be found from it later.
        setRootTag(root);
        // listeners
        mCallback2 = new PositionClickListener(this, 2);
        mCallback3 = new PositionClickListener(this, 3);
        mCallback1 = new PositionClickListener(this, 1);
        // Sets bit 4 and schedules the first pass, so the listeners and the enabled state are
        // applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Replaces the bits instead of adding to them; bit 4 alone makes every branch of
                // executeBindings run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the hasItems registration made in executeBindings.
                return onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(ObservableBoolean ViewModelEnabled, int fieldId) {
        // An ObservableBoolean reports a value change with field id 0; bit 1 marks only the
        // enabled state as stale, and returning true tells the base class to schedule a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id returns false, which tells the caller the variable was not
        // accepted.
        if (BR.batchItem == variableId) {
            setBatchItem((ConvertSelectViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setBatchItem(@Nullable ConvertSelectViewModel BatchItem) {
        this.batchItem = BatchItem;
        synchronized(this) {
            // Bit 2 makes the next pass read hasItems from the new model; the listeners are left
            // as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.batchItem);
        super.requestRebind();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Views found only by id fill slots 4 to 8, which become superclass constructor arguments.
        sViewsWithIds.put(R.id.custom, 4);
        sViewsWithIds.put(R.id.bottom_layout, 5);
        sViewsWithIds.put(R.id.bottom_buttons, 6);
        sViewsWithIds.put(R.id.view_line, 7);
        sViewsWithIds.put(R.id.convertRecycle, 8);
    }
}
