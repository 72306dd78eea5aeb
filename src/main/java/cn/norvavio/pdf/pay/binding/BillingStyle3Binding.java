/*
 * Binds a BillingViewModel to a scrollable purchase screen with two buy buttons, a free-period tip
 * and a bottom tip. Setting the view model, or changing one of its three observed fields
 * (btn2Item, btn1Item, bottomTip), sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits under the object lock and updates only the
 * views whose inputs changed. It re-registers the observed fields on each pass under local ids 0
 * to 2, which onFieldChange maps back to dirty bits, and clicks reach the view model through two
 * reused listener objects.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.pay.BR;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.membership.SkuCardInfo;
import cn.norvavio.pdf.pay.billing.SkuChoice;
import cn.norvavio.pdf.pay.view.editor.config.BillingViewModel;
import cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView;
import cn.norvavio.pdf.share.binding.ViewBindingAdapters;

public class BillingStyle3Binding extends BillingStyle3BaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Views found by id, each mapped to its slot in the array that mapBindings fills. Slots 0
        // to 4 are not listed here; the constructor reads them by position as the root, the two
        // buttons, the free tip and the bottom tip.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_banner, 5);
        sViewsWithIds.put(R.id.ll_close, 6);
        sViewsWithIds.put(R.id.v_space, 7);
        sViewsWithIds.put(R.id.fl_btn, 8);
        sViewsWithIds.put(R.id.fl_continue_buy, 9);
        sViewsWithIds.put(R.id.iv_light, 10);
        sViewsWithIds.put(R.id.tv_buy_title, 11);
        sViewsWithIds.put(R.id.iv_arrow, 12);
        sViewsWithIds.put(R.id.ll_bottom, 13);
        sViewsWithIds.put(R.id.tv_privacy, 14);
    }

    // views
    @NonNull
    private final ScrollView mScrollView;
    @NonNull
    private final TextView mFreeTipView;
    // listeners
    private BuyClickHandler mBuyClickHandler;
    /**
     * Like mBuyClickHandler above, this is created on the first bind that has a non-null view
     * model and reused afterwards; executeBindings only swaps the view model it holds.
     */
    private ContinueClickHandler mContinueClickHandler;
    /**
     * Bits: 0x1 is a btn2Item content change, 0x2 btn1Item, 0x4 bottomTip, 0x8 a replaced view
     * model and 0x10 a full invalidation. Starting at -1 keeps every bit set until the
     * constructor's invalidateAll narrows it to 0x10.
     */
    private long mDirtyFlags = -1L;

    public BillingStyle3Binding(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the slot count, one slot per bound view, so indices 0 to 14 are read in the
        // constructor below.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private BillingStyle3Binding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The 3 is the number of observable fields this binding can register, matching ids 0, 1
        // and 2 in executeBindings.
        super(
                bindingComponent,
                root,
                3,
                (cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView) bindings[2],
                (cn.norvavio.pdf.pay.view.widget.BillingStyle3BuyButtonView) bindings[1],
                (cn.norvavio.pdf.pay.view.widget.CarouselView) bindings[5],
                (android.widget.LinearLayout) bindings[8],
                (android.widget.FrameLayout) bindings[9],
                (android.widget.ImageView) bindings[12],
                (android.widget.ImageView) bindings[10],
                (android.widget.LinearLayout) bindings[13],
                (android.widget.LinearLayout) bindings[6],
                (android.widget.TextView) bindings[11],
                (android.widget.TextView) bindings[14],
                (android.widget.TextView) bindings[4],
                (android.widget.Space) bindings[7]
        );
        // Clearing the tags removes the markers mapBindings used to find these views. The two
        // buttons' tags are later reused to hold the chosen SkuChoice.
        this.buyButton.setTag(null);
        this.continueButton.setTag(null);
        this.mScrollView = (android.widget.ScrollView) bindings[0];
        this.mScrollView.setTag(null);
        this.mFreeTipView = (android.widget.TextView) bindings[3];
        this.mFreeTipView.setTag(null);
        this.tvBottomTip.setTag(null);
        setRootTag(root);
        // Sets only the full-invalidation bit 0x10. Every mask in executeBindings contains that
        // bit, so the first pass reads all view-model data.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs, because 0x10 alone already covers every update group and
            // other pending bits add nothing.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, since the flags start at -1
            // and then hold 0x10.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration: 0 is viewModel.btn2Item, 1 is
        // btn1Item and 2 is bottomTip. Any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onPayInfoChanged((ObservableField<SkuCardInfo>) object, fieldId);
            case 1:
                return onFreeInfoChanged((ObservableField<SkuCardInfo>) object, fieldId);
            case 2:
                return onTitleChanged((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onPayInfoChanged(
            ObservableField<SkuCardInfo> btn2Info,
            int fieldId) {
        // Only a whole-field notification (BR._all) marks the field dirty. Returning true tells
        // the base class that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(
            ObservableField<java.lang.String> title, int fieldId) {
        // Registered under id 2, which executeBindings uses for viewModel.bottomTip, so bit 0x4
        // refreshes tvBottomTip.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onFreeInfoChanged(
            ObservableField<SkuCardInfo> btn1Info,
            int fieldId) {
        // Bit 0x2 drives the continueButton group (mask 0x1a) in executeBindings.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BillingViewModel ViewModel) {
        // mViewModel is read again only in executeBindings. Bit 0x8 is in every mask there, so a
        // new model, or null, refreshes every view and re-registers all three fields against it.
        mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock means a field change that arrives while
        // views are updating sets a fresh bit and causes another pass, rather than being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BillingViewModel viewModel = mViewModel;
        java.lang.String viewModelBottomTipGet = null;
        SkuChoice viewModelBtn2ItemGetPayInfo = null;
        java.lang.String viewModelBtn2ItemGetFreePeriodTip = null;
        SkuCardInfo viewModelBtn2ItemGet = null;
        boolean btn2InfoGetShowFree = false;
        SkuChoice btn1InfoGetPayInfo = null;
        SkuCardInfo viewModelBtn1ItemGet = null;
        boolean btn2InfoGetBeCheck = false;
        int btn2InfoGetShowFreeViewVISIBLEViewGONE = 0;
        BuyClickHandler buyClickHandler = null;
        ContinueClickHandler continueClickHandler = null;
        ObservableField<java.lang.String> viewModelBottomTip = null;
        ObservableField<SkuCardInfo> viewModelBtn1Item = null;
        ObservableField<SkuCardInfo> viewModelBtn2Item = null;

        // 0x1f is the union of bits 0x1 to 0x10, so no view-model data is read when none of them
        // is set.
        if ((dirtyFlags & 0x1fL) != 0) {
            // Mask 0x19 covers a btn2Item change, a new view model or a full invalidation. With a
            // null view model, updateRegistration(0, null) is called and every value keeps its
            // default, so the buy button gets a null tag and a null item.
            if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.btn2Item
                    viewModelBtn2Item = viewModel.btn2Item;
                }
                // Re-registering on every pass ties the listener to the current model's field, so
                // a replaced model's field no longer reaches this binding.
                updateRegistration(0, viewModelBtn2Item);
                if (viewModelBtn2Item != null) {
                    // read viewModel.btn2Item.get()
                    viewModelBtn2ItemGet = viewModelBtn2Item.get();
                }
                if (viewModelBtn2ItemGet != null) {
                    viewModelBtn2ItemGetPayInfo = viewModelBtn2ItemGet.getPayInfo();
                    viewModelBtn2ItemGetFreePeriodTip = viewModelBtn2ItemGet.getFreePeriodTip();
                    btn2InfoGetShowFree = viewModelBtn2ItemGet.getShowFree();
                }
                // 0x40 and 0x20 are set on the local copy only and record whether showFree was
                // true; 0x40 gates the getCheck read below.
                if (btn2InfoGetShowFree) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            // Handlers are set up only for a non-null model. Otherwise both locals stay null, and
            // null is passed to setOnClick below.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                // click handlers are created once and reused
                if (mBuyClickHandler == null) {
                    mBuyClickHandler = new BuyClickHandler();
                }
                buyClickHandler = mBuyClickHandler.setValue(viewModel);
                if (mContinueClickHandler == null) {
                    mContinueClickHandler = new ContinueClickHandler();
                }
                continueClickHandler = mContinueClickHandler.setValue(viewModel);
            }
            // Mask 0x1a covers a btn1Item change, a new model or a full invalidation. Only payInfo
            // is pulled out here because the whole item goes to applyBinding.
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.btn1Item
                    viewModelBtn1Item = viewModel.btn1Item;
                }
                updateRegistration(1, viewModelBtn1Item);
                if (viewModelBtn1Item != null) {
                    // read viewModel.btn1Item.get()
                    viewModelBtn1ItemGet = viewModelBtn1Item.get();
                }
                if (viewModelBtn1ItemGet != null) {
                    btn1InfoGetPayInfo = viewModelBtn1ItemGet.getPayInfo();
                }
            }
            // Mask 0x1c covers a bottomTip change, a new model or a full invalidation.
            if ((dirtyFlags & 0x1cL) != 0) {
                if (viewModel != null) {
                    // read viewModel.bottomTip
                    viewModelBottomTip = viewModel.bottomTip;
                }
                updateRegistration(2, viewModelBottomTip);
                if (viewModelBottomTip != null) {
                    // read viewModel.bottomTip.get()
                    viewModelBottomTipGet = viewModelBottomTip.get();
                }
            }
        }
        // getCheck is read only when showFree was true, since the tip needs both; otherwise check
        // stays false. For example, showFree true with check false gives GONE, and both true give
        // VISIBLE.
        if (((dirtyFlags & 0x40L) != 0) && (viewModelBtn2ItemGet != null)) {
            // read btn2Info.getCheck()
            btn2InfoGetBeCheck = viewModelBtn2ItemGet.getCheck();
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // the free tip is shown only when free is offered and the item is checked
            boolean btn2InfoGetShowFreeBtn2InfoGetBeCheck = btn2InfoGetShowFree && btn2InfoGetBeCheck;
            if (btn2InfoGetShowFreeBtn2InfoGetBeCheck) {
                dirtyFlags |= 0x100L;
            } else {
                dirtyFlags |= 0x80L;
            }
            btn2InfoGetShowFreeViewVISIBLEViewGONE = btn2InfoGetShowFreeBtn2InfoGetBeCheck ? View.VISIBLE : View.GONE;
        }
        // Listeners are re-attached only when the model changes or everything is invalidated;
        // field changes alone keep the current handlers.
        if ((dirtyFlags & 0x18L) != 0) {
            ViewBindingAdapters.setOnClick(this.buyButton, buyClickHandler);
            ViewBindingAdapters.setOnClick(this.continueButton, continueClickHandler);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // The tag carries btn2Item's SkuChoice, or null when the item is null, so the tag
            // always matches the item just applied.
            this.buyButton.setTag(viewModelBtn2ItemGetPayInfo);
            BillingStyle3BuyButtonView.applyBinding(this.buyButton, viewModelBtn2ItemGet);
            TextViewBindingAdapter.setText(this.mFreeTipView, viewModelBtn2ItemGetFreePeriodTip);
            this.mFreeTipView.setVisibility(btn2InfoGetShowFreeViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Same as for the buy button, using btn1Item.
            this.continueButton.setTag(btn1InfoGetPayInfo);
            BillingStyle3BuyButtonView.applyBinding(this.continueButton, viewModelBtn1ItemGet);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.tvBottomTip, viewModelBottomTipGet);
        }
    }

    /**
     * Forwards clicks to the view model it was last given. setValue returns null for a null model,
     * so its result can go straight to setOnClick.
     */
    public static class BuyClickHandler implements android.view.View.OnClickListener {

        private cn.norvavio.pdf.pay.view.editor.config.BillingViewModel viewModel;

        public BuyClickHandler setValue(cn.norvavio.pdf.pay.view.editor.config.BillingViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings calls setValue only with a non-null model, so a listener attached
            // from there always holds one.
            this.viewModel.onBtn1Click(arg0);
        }
    }

    /**
     * Same pattern as BuyClickHandler, but it forwards to onBtn2Click.
     */
    public static class ContinueClickHandler implements android.view.View.OnClickListener {

        private cn.norvavio.pdf.pay.view.editor.config.BillingViewModel viewModel;

        public ContinueClickHandler setValue(cn.norvavio.pdf.pay.view.editor.config.BillingViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.viewModel.onBtn2Click(arg0);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only the BR.viewModel id with a null or BillingViewModel value; any other id or
        // type returns false and changes nothing.
        if (BR.viewModel == variableId && (variable == null || variable instanceof BillingViewModel)) {
            setViewModel((BillingViewModel) variable);
            return true;
        }
        return false;
    }
}
