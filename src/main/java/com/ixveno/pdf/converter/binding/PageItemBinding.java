/*
 * Binds one page-option row to a BatchItemViewModel. The model's observable booleans, strings and
 * drawables decide the title and description text and colours, the row background, the select
 * view's visibility, and the enable icon's image, visibility and enabled state. Observable changes
 * and model swaps set bits in mDirtyFlags and request a rebind; executeBindings snapshots and
 * clears the bits, re-reads only the dirty fields and writes only their views. Two
 * PositionClickListener instances route taps on the enable icon and the select view through
 * onItemClick to the bound model.
 */
package com.ixveno.pdf.converter.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ui.batchconversion.BatchItemViewModel;
import com.ixveno.pdf.converter.click.PositionClickListener;

public class PageItemBinding extends ConvertOptionBinding implements PositionClickListener.ItemClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Views located by id into slots 5, 6 and 7 of the array mapBindings fills. All three must
        // stay below the count of 8 given there.
        sViewsWithIds.put(R.id.ll_page_size, 5);
        sViewsWithIds.put(R.id.ll_page_header, 6);
        sViewsWithIds.put(R.id.ll_page_content, 7);
    }

    // views
    @NonNull
    private final RelativeLayout mRoot;
    /**
     * The title view is held here rather than in the superclass. It receives fileName and the
     * title colour.
     */
    @NonNull
    private final TextView mTitle;
    // one bit per observed field (0x1..0x100), 0x200 for the view model, 0x400 for a full rebind
    private long mDirtyFlags = -1L;
    /**
     * Built once in the constructor and attached only on a full rebind (0x400). Source id 2 on
     * this listener routes select-view taps to onSelectClick, and id 1 on the next routes
     * enable-icon taps to onEnableClick.
     */
    @Nullable
    private final android.view.View.OnClickListener mSelectCallback;
    @Nullable
    private final android.view.View.OnClickListener mEnableCallback;

    public PageItemBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills an 8-slot array. Slots 5 to 7 come from the id table above and the
        // rest from the layout's bound views.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private PageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 9 is the local field count, matching ids 0 to 8 in onFieldChange and updateRegistration.
        super(bindingComponent, root, 9
                , (android.widget.FrameLayout) bindings[1]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.LinearLayout) bindings[7]
                , (android.view.View) bindings[5]
                , (android.widget.TextView) bindings[4]
        );
        // Binding tags are cleared now that mapBindings has found these views, and setRootTag
        // records this binding on the root.
        this.contentFrame.setTag(null);
        this.enableImage.setTag(null);
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mTitle = (android.widget.TextView) bindings[3];
        this.mTitle.setTag(null);
        this.descriptionText.setTag(null);
        setRootTag(root);
        // listeners
        mSelectCallback = new PositionClickListener(this, 2);
        mEnableCallback = new PositionClickListener(this, 1);
        // Forces a full first pass, so listeners are attached and every field is read whether or
        // not a model is set yet.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings takes the flags, including right after
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 0x400. Every mask in executeBindings contains that bit, so
            // nothing pending is lost by the overwrite.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object observable, int fieldId) {
        // Local ids map to bits as registered in executeBindings: 0 inProgress 0x1, 1
        // enableIconVisible 0x2, 2 fileName 0x4, 3 description 0x8, 4 descriptionHighlighted 0x10,
        // 5 titleHighlighted 0x20, 6 itemBackground 0x40, 7 enableIcon 0x80, 8 enableIconEnabled
        // 0x100. Unknown ids return false and request nothing.
        switch (localFieldId) {
            case 0:
                return onChangeExpandedBit((ObservableBoolean) observable, fieldId);
            case 1:
                return onChangeCheckedBit((ObservableBoolean) observable, fieldId);
            case 2:
                return onChangeNameBit((ObservableField<String>) observable, fieldId);
            case 3:
                return onChangeSubtitleBit((ObservableField<String>) observable, fieldId);
            case 4:
                return onChangeTitleColorBit((ObservableBoolean) observable, fieldId);
            case 5:
                return onChangeHiddenBit((ObservableBoolean) observable, fieldId);
            case 6:
                return onChangeBadgeBit((ObservableField<Drawable>) observable, fieldId);
            case 7:
                return onChangeIconBit((ObservableField<Drawable>) observable, fieldId);
            case 8:
                return onChangeSelectedBit((ObservableBoolean) observable, fieldId);
        }
        return false;
    }

    /**
     * Bit 0x100 sets the enable icon's enabled state through mask 0x700. Like every handler here,
     * only field id 0 (a whole-value change) counts, and true asks the base class for a rebind.
     */
    private boolean onChangeSelectedBit(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 is read under mask 0x610, which recolours descriptionText.
     */
    private boolean onChangeTitleColorBit(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x1 toggles the select view's visibility through mask 0x601.
     */
    private boolean onChangeExpandedBit(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 toggles the enable icon's visibility through mask 0x602.
     */
    private boolean onChangeCheckedBit(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 leads to the title colour through mask 0x620.
     */
    private boolean onChangeHiddenBit(ObservableBoolean observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 reloads the enable icon's drawable through mask 0x680.
     */
    private boolean onChangeIconBit(ObservableField<Drawable> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 rewrites the description text through mask 0x608, leaving its colour alone.
     */
    private boolean onChangeSubtitleBit(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x4 rewrites the title text through mask 0x604.
     */
    private boolean onChangeNameBit(ObservableField<String> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x40 reloads the row background through mask 0x640.
     */
    private boolean onChangeBadgeBit(ObservableField<Drawable> observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets 0x200, which every field mask includes, so the next pass re-registers all nine
     * observables against the new model and rewrites every data-bound view. The click listeners
     * stay as they are, since they need 0x400. With null, booleans read false and texts and
     * drawables null. The select view and enable icon are then GONE, the icon is disabled, and
     * both texts take their non-highlighted colours.
     */
    @Override
    public void setBatchItem(@Nullable BatchItemViewModel batchItem) {
        this.batchItem = batchItem;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    // callback impl

    @Override
    public final void onItemClick(int sourceId, android.view.View view) {
        // The model is read at tap time, so the tap goes to the model bound right then. Without
        // one, the tap does nothing.
        switch (sourceId) {
            case 1: {
                BatchItemViewModel batchItem = this.batchItem;
                if (batchItem != null) {
                    batchItem.onEnableClick(view);
                }
                break;
            }
            case 2: {
                BatchItemViewModel batchItem = this.batchItem;
                if (batchItem != null) {
                    batchItem.onSelectClick(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags under the handlers' lock means a change during this
            // pass sets a new bit and brings another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }

        BatchItemViewModel batchItem = this.batchItem;
        int selectVisibility;
        int enableVisibility;
        int descriptionColor;
        int titleColor;
        Drawable itemBackground;
        boolean enableIconEnabled;
        String fileName;
        Drawable enableIcon;
        String description;
        // 0x7ff covers all nine field bits plus 0x200 and 0x400. With none set, only placeholder
        // values are assigned below and no view is written, since each write tests the same mask
        // as its value.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            long inProgressFlags = dirtyFlags & 0x601L;
            if (inProgressFlags != 0L) {
                ObservableBoolean batchItemInProgress = (batchItem != null) ? batchItem.inProgress : null;
                updateRegistration(0, batchItemInProgress);
                boolean inProgressValue = (batchItemInProgress != null) ? batchItemInProgress.get() : false;
                if (inProgressFlags != 0L) {
                    dirtyFlags |= inProgressValue ? 0x40000L : 0x20000L;
                }
                // Example: inProgress true makes the select view VISIBLE; false, or no model,
                // makes it GONE.
                selectVisibility = inProgressValue ? View.VISIBLE : View.GONE;
            } else {
                // Placeholder only, because the write guarded by 0x601 is skipped whenever this
                // branch runs.
                selectVisibility = 0;
            }
            long enableVisibleFlags = dirtyFlags & 0x602L;
            if (enableVisibleFlags != 0L) {
                ObservableBoolean batchItemEnableIconVisible = (batchItem != null) ? batchItem.enableIconVisible : null;
                updateRegistration(1, batchItemEnableIconVisible);
                // A missing model or field reads as false, so the enable icon ends up GONE.
                boolean enableIconVisibleValue = (batchItemEnableIconVisible != null) ? batchItemEnableIconVisible.get() : false;
                if (enableVisibleFlags != 0L) {
                    dirtyFlags |= enableIconVisibleValue ? 0x4000L : 0x2000L;
                }
                enableVisibility = enableIconVisibleValue ? View.VISIBLE : View.GONE;
            } else {
                enableVisibility = 0;
            }
            if ((dirtyFlags & 0x604L) != 0L) {
                ObservableField<String> batchItemFileName = (batchItem != null) ? batchItem.fileName : null;
                updateRegistration(2, batchItemFileName);
                fileName = (batchItemFileName != null) ? batchItemFileName.get() : null;
            } else {
                fileName = null;
            }
            if ((dirtyFlags & 0x608L) != 0L) {
                ObservableField<String> batchItemDescription = (batchItem != null) ? batchItem.description : null;
                updateRegistration(3, batchItemDescription);
                description = (batchItemDescription != null) ? batchItemDescription.get() : null;
            } else {
                description = null;
            }
            long descriptionColorFlags = dirtyFlags & 0x610L;
            if (descriptionColorFlags != 0L) {
                ObservableBoolean batchItemDescriptionHighlighted = (batchItem != null) ? batchItem.descriptionHighlighted : null;
                updateRegistration(4, batchItemDescriptionHighlighted);
                boolean descriptionHighlightedValue = (batchItemDescriptionHighlighted != null) ? batchItemDescriptionHighlighted.get() : false;
                if (descriptionColorFlags != 0L) {
                    dirtyFlags |= descriptionHighlightedValue ? 0x10000L : 0x8000L;
                }
                // getColorFromResource resolves one of two colour resources against the
                // description view, chosen by the highlight flag.
                descriptionColor = getColorFromResource(this.descriptionText, descriptionHighlightedValue ? 2131099759 : 2131100717);
            } else {
                descriptionColor = 0;
            }
            long titleColorFlags = dirtyFlags & 0x620L;
            if (titleColorFlags != 0L) {
                ObservableBoolean batchItemTitleHighlighted = (batchItem != null) ? batchItem.titleHighlighted : null;
                updateRegistration(5, batchItemTitleHighlighted);
                boolean titleHighlightedValue = (batchItemTitleHighlighted != null) ? batchItemTitleHighlighted.get() : false;
                if (titleColorFlags != 0L) {
                    dirtyFlags |= titleHighlightedValue ? 0x1000L : 0x800L;
                }
                // Same for the title, using its own pair of colour resources chosen by
                // titleHighlighted.
                titleColor = getColorFromResource(this.mTitle, titleHighlightedValue ? 2131100566 : 2131100453);
            } else {
                titleColor = 0;
            }
            if ((dirtyFlags & 0x640L) != 0L) {
                ObservableField<Drawable> batchItemItemBackground = (batchItem != null) ? batchItem.itemBackground : null;
                updateRegistration(6, batchItemItemBackground);
                // A null drawable goes straight to the row, so a missing background field removes
                // any background.
                itemBackground = (batchItemItemBackground != null) ? batchItemItemBackground.get() : null;
            } else {
                itemBackground = null;
            }
            if ((dirtyFlags & 0x680L) != 0L) {
                ObservableField<Drawable> batchItemEnableIcon = (batchItem != null) ? batchItem.enableIcon : null;
                updateRegistration(7, batchItemEnableIcon);
                enableIcon = (batchItemEnableIcon != null) ? batchItemEnableIcon.get() : null;
            } else {
                enableIcon = null;
            }
            if ((dirtyFlags & 0x700L) != 0L) {
                ObservableBoolean batchItemEnableIconEnabled = (batchItem != null) ? batchItem.enableIconEnabled : null;
                updateRegistration(8, batchItemEnableIconEnabled);
                // A missing model or field gives false, which leaves the enable icon disabled.
                enableIconEnabled = (batchItemEnableIconEnabled != null) ? batchItemEnableIconEnabled.get() : false;
            } else {
                enableIconEnabled = false;
            }
        } else {
            fileName = null;
            selectVisibility = 0;
            enableVisibility = 0;
            description = null;
            titleColor = 0;
            itemBackground = null;
            enableIconEnabled = false;
            enableIcon = null;
            descriptionColor = 0;
        }

        // The enabled state, drawable and visibility of the enable icon each have their own bit.
        // Each is rewritten only when its own field changes or the model is swapped.
        if ((dirtyFlags & 0x700L) != 0) {
            this.enableImage.setEnabled(enableIconEnabled);
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // Attached only on a full rebind, which the constructor's invalidateAll provides for
            // the first pass.
            ViewBindingAdapters.setOnClick(this.enableImage, mEnableCallback);
            ViewBindingAdapters.setOnClick(this.selectView, mSelectCallback);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.enableImage, enableIcon);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            this.enableImage.setVisibility(enableVisibility);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            ViewBindingAdapter.setBackground(this.mRoot, itemBackground);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            // A null fileName clears the title.
            TextViewBindingAdapter.setText(this.mTitle, fileName);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            this.mTitle.setTextColor(titleColor);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            this.selectView.setVisibility(selectVisibility);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            TextViewBindingAdapter.setText(this.descriptionText, description);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            // The colour is written separately from the text, so toggling descriptionHighlighted
            // leaves the description text untouched.
            this.descriptionText.setTextColor(descriptionColor);
        }
    }
}
