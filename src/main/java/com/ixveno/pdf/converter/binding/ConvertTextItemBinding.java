/*
 * Binds one file row: the item's fileName and fileSize observables fill the title and subtitle,
 * and a tap on the left icon calls onRemoveClicked on the current item. Changes arrive through
 * setConvertItem or through onFieldChange from the two watched observables. Each one sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * lock, re-registers its listeners as it reads the observables, and updates only the views whose
 * bits are set.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.ObservableField;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.click.PositionClickListener;
import com.ixveno.pdf.converter.convert.ui.select.SelectFileItemViewModel;

/**
 * The binding is also the click callback, so the PositionClickListener it owns routes taps back
 * into onItemClick.
 */
public class ConvertTextItemBinding extends ConvertItemBinding implements PositionClickListener.ItemClickCallback  {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Fills slots 4 and 5 of the six-slot bindings array by view id; the other slots are found
     * through the layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final RelativeLayout rootLayout;
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Bits: 0x1 is the title observable, 0x2 the subtitle observable, 0x4 the item and 0x8 a full
     * rebind. Starting at -1 keeps hasPendingBindings true until the first pass, and the
     * constructor's invalidateAll narrows the value to 0x8.
     */
    private long mDirtyFlags = -1L;

    public ConvertTextItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ConvertTextItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order into the parent constructor is 1 left icon, 4 right icon, 5 container, 2
        // title, 3 subtitle. The count 2 matches the two observables registered in
        // executeBindings.
        super(bindingComponent, root, 2, (ImageView)bindings[1], (ImageView)bindings[4], (LinearLayout)bindings[5], (TextView)bindings[2], (TextView)bindings[3]);
        this.leftIcon.setTag(null);
        this.rootLayout = ((RelativeLayout)bindings[0]);
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        setRootTag(root);
        // The key 1 is handed back to onItemClick, which does not look at it because this row has
        // a single clickable view.
        clickListener = new PositionClickListener(this, 1);
        // Sets the full-rebind bit, so the first executeBindings fills both texts and attaches the
        // click listener.
        invalidateAll();
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.right_icon, 4);
        sViewsWithIds.put(R.id.ll_container, 5);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeSubtitleText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleText(ObservableField<String> convertItemTitleText, int fieldId) {
        // fieldId 0 is the whole-value change an ObservableField reports when it is set. Only that
        // change marks the title dirty.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleText(ObservableField<String> convertItemSubtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.convertItem == variableId) {
            setConvertItem((SelectFileItemViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setConvertItem(@Nullable SelectFileItemViewModel ConvertItem) {
        this.convertItem = ConvertItem;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.convertItem);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int key, View view) {
        SelectFileItemViewModel convertItem = this.convertItem;
        boolean hasItem = convertItem != null;
        if (hasItem) {
            convertItem.onRemoveClicked(view);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives while the views
        // update sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String convertItemTitleTextGet = null;
        String convertItemSubtitleTextGet = null;
        ObservableField<String> convertItemTitleText = null;
        SelectFileItemViewModel convertItem = this.convertItem;
        ObservableField<String> convertItemSubtitleText = null;
        // 0xd is the title, item and full bits; 0xe is the subtitle, item and full bits. Example:
        // fileName.set on the current item sets 0x1, so only the 0xd branch runs and the subtitle
        // is left as it is.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (convertItem != null) {
                    convertItemTitleText = convertItem.fileName;
                }

                // Moves the slot-0 listener to the current item's fileName, dropping the previous
                // item's. With a null item the slot is unregistered and the title is set to null.
                updateRegistration(0, convertItemTitleText);
                if (convertItemTitleText != null) {
                    convertItemTitleTextGet = convertItemTitleText.get();
                }

            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (convertItem != null) {
                    convertItemSubtitleText = convertItem.fileSize;
                }

                updateRegistration(1, convertItemSubtitleText);
                if (convertItemSubtitleText != null) {
                    convertItemSubtitleTextGet = convertItemSubtitleText.get();
                }
            }
        }

        // Only the full-rebind bit attaches the click listener, so this happens after construction
        // or invalidateAll, not on every item change.
        if ((dirtyFlags & 0x8L) != 0) {
            ViewBindingAdapters.setOnClick(this.leftIcon, this.clickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.title, convertItemTitleTextGet);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, convertItemSubtitleTextGet);
        }

    }

}
