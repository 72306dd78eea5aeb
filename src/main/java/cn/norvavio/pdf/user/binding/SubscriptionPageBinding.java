/*
 * Binds a subscription page's views to a SubscriptionViewModel with a dirty-bit scheme: the view
 * model's observable fields mark bits through onFieldChange, setViewModel and invalidateAll mark
 * their own, and executeBindings rewrites only the views whose inputs changed. Clicks go through
 * four IndexedClickListener objects created once in the constructor, each tagged with an id that
 * onItemClick maps to a view model method. Because onItemClick reads the current viewModel at
 * click time, the listeners are attached only on a full rebind and stay valid across view model
 * changes. setVariable routes the generic variable entry to setViewModel.
 */
package cn.norvavio.pdf.user.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.binding.ViewBindingAdapters;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.UserConstants;
import cn.norvavio.pdf.user.adapter.listener.IndexedClickListener;
import cn.norvavio.pdf.user.subscription.SubscriptionViewModel;

public class SubscriptionPageBinding extends SubscriptionBinding implements IndexedClickListener.ItemClickCallback {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // Bit set of bindings that still have to be executed
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final AppCompatTextView orderText;
    @NonNull
    private final ConstraintLayout orderLayout;
    @NonNull
    private final ConstraintLayout purchaseLayout;
    /**
     * These four are final and built in the constructor, so the same instances stay attached for
     * the binding's life.
     */
    @Nullable
    private final View.OnClickListener orderClickListener;
    @Nullable
    private final View.OnClickListener purchaseClickListener;
    @Nullable
    private final View.OnClickListener listClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;

    public SubscriptionPageBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 12 slots, one for each index the private constructor reads.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private SubscriptionPageBinding(DataBindingComponent dataBindingComponent, View view, Object[] objectArray) {
        // 4 local fields, one for each observable slot 0 to 3 used by updateRegistration and
        // onFieldChange.
        super(dataBindingComponent, view, 4, (AppCompatImageView)objectArray[1], (FrameLayout)objectArray[11], (ImageView)objectArray[7], (ImageView)objectArray[9], (RecyclerView)objectArray[10], (AppCompatTextView)objectArray[3], (View)objectArray[6], (View)objectArray[8]);
        backButton.setTag(null);
        rootLayout = (LinearLayout)objectArray[0];
        rootLayout.setTag(null);
        orderText = (AppCompatTextView)objectArray[2];
        orderText.setTag(null);
        orderLayout = (ConstraintLayout)objectArray[4];
        orderLayout.setTag(null);
        purchaseLayout = (ConstraintLayout)objectArray[5];
        purchaseLayout.setTag(null);
        titleText.setTag(null);
        setRootTag(view);
        // Ids 1 to 4 are the cases in onItemClick: 1 back button, 2 title text, 3 order layout, 4
        // purchase layout. They are created before invalidateAll so they exist when the first pass
        // attaches them under bit 0x20.
        orderClickListener = new IndexedClickListener(this, 3);
        purchaseClickListener = new IndexedClickListener(this, 4);
        listClickListener = new IndexedClickListener(this, 2);
        backClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x20 is a full rebind and is part of every mask in executeBindings, including
            // the 0x20-only check that attaches click listeners.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots are 0 title field, 1 isInrCurrency, 2 baseBackground and 3 seniorBackground,
        // setting bits 1, 2, 4 and 8 in that order.
        switch (localFieldId) {
            case 0: {
                return onChangeSubscriptionTitle((ObservableField<String>)object, fieldId);
            }
            case 1: {
                return onChangeSubscriptionVisibility((ObservableBoolean)object, fieldId);
            }
            case 2: {
                return onChangeSubscriptionIconRight((ObservableField<Drawable>)object, fieldId);
            }
            case 3: {
                return onChangeSubscriptionIcon((ObservableField<Drawable>)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }

    private boolean onChangeSubscriptionTitle(ObservableField<String> field, int fieldId) {
        // As in the other handlers, only a change reported with id UserConstants.NONE sets the bit
        // and returns true; any other id returns false.
        if (fieldId == UserConstants.NONE) {
            synchronized (this) {
                dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubscriptionVisibility(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == UserConstants.NONE) {
            synchronized (this) {
                dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubscriptionIconRight(ObservableField<Drawable> field, int fieldId) {
        if (fieldId == UserConstants.NONE) {
            synchronized (this) {
                dirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeSubscriptionIcon(ObservableField<Drawable> field, int fieldId) {
        if (fieldId == UserConstants.NONE) {
            synchronized (this) {
                dirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SubscriptionViewModel subscriptionViewModel) {
        // Bit 0x10 is in masks 0x31, 0x32, 0x34 and 0x38 but not in the 0x20 listener check, so a
        // new model rereads all values without reattaching listeners.
        viewModel = subscriptionViewModel;
        synchronized (this) {
            dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(UserConstants.SECOND_PAGE);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int iEvent, View view) {
        // An id without a case, or a click while viewModel is null, does nothing.
        switch (iEvent) {
            case 1: {
                SubscriptionViewModel subscriptionViewModel = this.viewModel;
                if (subscriptionViewModel != null) {
                    subscriptionViewModel.onBackClick(view);
                }
                break;
            }
            case 2: {
                SubscriptionViewModel subscriptionViewModel = this.viewModel;
                if (subscriptionViewModel != null) {
                    subscriptionViewModel.onMoreOrderClick(view);
                }
                break;
            }
            case 3: {
                SubscriptionViewModel subscriptionViewModel = this.viewModel;
                if (subscriptionViewModel != null) {
                    subscriptionViewModel.onOrderClick(view);
                }
                break;
            }
            case 4: {
                SubscriptionViewModel subscriptionViewModel = this.viewModel;
                if (subscriptionViewModel != null) {
                    subscriptionViewModel.onPrivilegeClick(view);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            // Clearing under the lock means a change during the pass sets its bit afresh for the
            // next pass.
            this.dirtyFlags = 0;
        }
        SubscriptionViewModel subscriptionViewModel = this.viewModel;
        int visibility;
        Drawable baseBackground;
        Drawable seniorBackground;
        String title;
        // Example: if only seniorBackground changed, flags is 8; 8 & 0x38 is nonzero and every
        // other mask gives zero, so only slot 3 is re-registered and only orderLayout's background
        // is set.
        if ((flags & 0x3F) != 0L) {
            if ((flags & 0x31) != 0L) {
                ObservableField<String> titleField = subscriptionViewModel != null ? subscriptionViewModel.title : null;
                // Re-registers slot 0 on the current model's field; a null field unregisters the
                // slot, so an old model stops triggering rebinds.
                this.updateRegistration(0, titleField);
                title = titleField != null ? titleField.get() : null;
            } else {
                title = null;
            }
            long visibilityFlags = flags & 0x32;
            if (visibilityFlags != 0L) {
                ObservableBoolean inrCurrency = subscriptionViewModel != null ? subscriptionViewModel.isInrCurrency : null;
                this.updateRegistration(1, inrCurrency);
                // No model or field counts as false, which hides titleText.
                boolean isInr = inrCurrency != null ? inrCurrency.get() : false;
                if (visibilityFlags != 0L) {
                    flags |= isInr ? 128L : 64L;
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so titleText shows only when isInrCurrency
                // is true.
                visibility = !isInr ? 8 : 0;
            } else {
                visibility = 0;
            }
            if ((flags & 0x34) != 0L) {
                ObservableField<Drawable> baseField = subscriptionViewModel != null ? subscriptionViewModel.baseBackground : null;
                this.updateRegistration(2, baseField);
                baseBackground = baseField != null ? baseField.get() : null;
            } else {
                baseBackground = null;
            }
            if ((flags & 0x38) != 0L) {
                ObservableField<Drawable> seniorField = subscriptionViewModel != null ? subscriptionViewModel.seniorBackground : null;
                this.updateRegistration(3, seniorField);
                seniorBackground = seniorField != null ? seniorField.get() : null;
            } else {
                seniorBackground = null;
            }
        } else {
            // With none of the six bits set, every guarded write below is skipped, so these
            // defaults are not applied.
            seniorBackground = null;
            baseBackground = null;
            visibility = 0;
            title = null;
        }
        // Only bit 0x20 reattaches clicks; the listeners are final and look up viewModel when
        // clicked.
        if ((flags & 0x20) != 0L) {
            ViewBindingAdapters.setOnClick(this.backButton, this.backClickListener);
            ViewBindingAdapters.setOnClick(this.orderLayout, this.orderClickListener);
            ViewBindingAdapters.setOnClick(this.purchaseLayout, this.purchaseClickListener);
            ViewBindingAdapters.setOnClick(this.titleText, this.listClickListener);
        }
        if ((flags & 0x31) != 0L) {
            TextViewBindingAdapter.setText(this.orderText, title);
        }
        if ((flags & 0x38) != 0L) {
            // orderLayout takes seniorBackground, while purchaseLayout below takes baseBackground.
            ViewBindingAdapter.setBackground(this.orderLayout, seniorBackground);
        }
        if ((flags & 0x34) != 0L) {
            ViewBindingAdapter.setBackground(this.purchaseLayout, baseBackground);
        }
        if ((flags & 0x32) != 0L) {
            this.titleText.setVisibility(visibility);
        }
    }

    static {
        sIncludes = null;
        // Only these six views are found by resource id, at slots 6 to 11; the slot numbers must
        // agree with the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        SubscriptionPageBinding.sViewsWithIds.put(R.id.v_order, 6);
        SubscriptionPageBinding.sViewsWithIds.put(R.id.iv_order, 7);
        SubscriptionPageBinding.sViewsWithIds.put(R.id.v_purchase, 8);
        SubscriptionPageBinding.sViewsWithIds.put(R.id.iv_purchase, 9);
        SubscriptionPageBinding.sViewsWithIds.put(R.id.list, 10);
        SubscriptionPageBinding.sViewsWithIds.put(R.id.content_frame_layout, 11);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A non-null SubscriptionViewModel is accepted under any variableId, while null is
        // accepted only under UserConstants.SECOND_PAGE; anything else returns false.
        if (variable instanceof SubscriptionViewModel || (variable == null && variableId == UserConstants.SECOND_PAGE)) {
            setViewModel((SubscriptionViewModel) variable);
            return true;
        }
        return false;
    }
}
