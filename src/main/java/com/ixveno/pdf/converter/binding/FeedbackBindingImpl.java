/*
 * Fills one item layout from a FeedbackItemViewModel: the icon, a header tag, two texts, a click
 * listener, and two visibilities driven by the model's convertModeObservable flag. Setting the
 * model sets bit 2 of mDirtyFlags, a flag change sets bit 1 and invalidateAll sets bit 4, and each
 * of them requests a rebind. executeBindings then reads and clears the bits and updates only the
 * views those bits cover. The flag is watched as observed field 0, so its changes arrive through
 * onFieldChange.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.share.common.SingleClickListener;

import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.main.feedback.c.FeedbackItemViewModel;

public class FeedbackBindingImpl extends FeedbackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final LinearLayout mHeader;
    /**
     * A second image view, in slot 5, separate from the inherited iconView in slot 1; it holds the
     * model's click listener and is hidden in one mode.
     */
    @NonNull
    private final ImageView mIconView;
    /**
     * Divider in slot 6, shown exactly when mIconView is hidden.
     */
    @NonNull
    private final View mDivider;
    // dirty flag
    private long mDirtyFlags = -1L;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits under the lock, so a change made during binding triggers a new
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedbackItemViewModel viewModel = this.viewModel;
        boolean booleanUnwrapEnabledGetVar1History = false;
        int viewModelDisplayIcon = 0;
        String viewModelFilePath = null;
        int viewModelGetVisibilityAViewModelGetVisibilityA = 0;
        int viewModelGetVisibilityAViewModelGetVisibilityAInt0 = 0;
        String viewModelTitleName = null;
        SingleClickListener viewmodelDoShareClickListen = null;
        String viewModelDescribe = null;
        ObservableBoolean viewModelEnabled = null;

        // Any of bits 1, 2 or 4 requires the flag to be read again.
        if ((dirtyFlags & 0x7L) != 0) {


            // Mask 6 means the model was replaced or everything was invalidated; a flag change
            // alone (bit 1) skips these reads, since these values do not depend on the flag.
            if ((dirtyFlags & 0x6L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitleName = viewModel.getTitle();
                    }


                    if (viewModel != null) {
                        // read viewModel.iconRes
                        viewModelDisplayIcon = viewModel.getIconRes();
                    }


                    if (viewModel != null) {
                        // read viewModel.subtitle
                        viewModelDescribe = viewModel.getSubtitle();
                    }


                    if (viewModel != null) {
                        // read viewModel.filePath
                        viewModelFilePath = viewModel.getFilePath();
                    }


                    if (viewModel != null) {
                        // read viewModel.openResultClickListener
                        viewmodelDoShareClickListen = viewModel.openResultClickListener;
                    }
            }
            if (viewModel != null) {
                // read viewModel.convertModeObservable
                viewModelEnabled = viewModel.convertModeObservable;
            }
            // Points observed field 0 at the current model's flag; with a null model nothing is
            // observed and the flag stays false.
            updateRegistration(0, viewModelEnabled);


            if (viewModelEnabled != null) {
                // read viewModel.enabled.get()
                booleanUnwrapEnabledGetVar1History = viewModelEnabled.get();
            }

            if((dirtyFlags & 0x7L) != 0) {
                if(booleanUnwrapEnabledGetVar1History) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            // Example: a true flag gives mIconView GONE and mDivider VISIBLE, and a false flag
            // gives the reverse; with no model the flag is false, so the icon shows and the
            // divider is hidden.
            viewModelGetVisibilityAViewModelGetVisibilityA = booleanUnwrapEnabledGetVar1History ? View.GONE : View.VISIBLE;
            viewModelGetVisibilityAViewModelGetVisibilityAInt0 = booleanUnwrapEnabledGetVar1History ? View.VISIBLE : View.GONE;
        }
        // Values taken from the model; with a null model the icon resource is 0 and the texts, tag
        // and listener are null.
        if ((dirtyFlags & 0x6L) != 0) {
            this.iconView.setImageResource(viewModelDisplayIcon);
            // Stores the file path as the header's tag so other code can read it from the view.
            this.mHeader.setTag(viewModelFilePath);
            // The listener comes from a field of the model, so each new model brings its own
            // listener.
            ViewBindingAdapters.setOnClick(this.mIconView, viewmodelDoShareClickListen);
            TextViewBindingAdapter.setText(this.titleText, viewModelDescribe);
            TextViewBindingAdapter.setText(this.descriptionText, viewModelTitleName);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.mIconView.setVisibility(viewModelGetVisibilityAViewModelGetVisibilityA);
            this.mDivider.setVisibility(viewModelGetVisibilityAViewModelGetVisibilityAInt0);
        }
    }

    public FeedbackBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: 0 to 6 are tagged bound views, and 7 and 8 are found by id through
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the mode flag read in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (LinearLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.iconView.setTag(null);
        this.itemLayout.setTag(null);
        this.mHeader = (LinearLayout) bindings[2];
        this.mHeader.setTag(null);
        this.mIconView = (ImageView) bindings[5];
        this.mIconView.setTag(null);
        this.mDivider = (View) bindings[6];
        this.mDivider.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // Bit 4 plus a scheduled pass make the first bind cover every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwrites any pending bits; bit 4 is inside both masks, so every view is
                // refreshed.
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
                return onChangeViewModelEnabled((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelEnabled(ObservableBoolean ViewModelEnabled, int fieldId) {
        // Field id 0 is how an ObservableBoolean reports a value change; bit 1 then refreshes only
        // the two visibilities.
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
        if (BR.viewModel == variableId) {
            setViewModel((FeedbackItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable FeedbackItemViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 2 reloads the model values, and because mask 7 includes it, the flag is also
            // read and registered again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The header and the checkbox are found by id, not through binding tags.
        sViewsWithIds.put(R.id.primaryTitle, 7);
        sViewsWithIds.put(R.id.checkbox, 8);
    }
}
