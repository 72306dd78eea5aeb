/*
 * Binds one SkuCardInfo to a selectable price row and styles the row by the item's check state.
 * setItem stores the item, sets dirty bit 0x1 and requests a rebind. executeBindings then takes
 * and clears the bits under the lock, reads title, description, check and showDiscount once, and
 * applies text, visibility, background, colour and spacing together. No observable fields are
 * registered, so a change inside the same SkuCardInfo object shows only after setItem is called
 * again or the binding is invalidated.
 */
package cn.norvavio.pdf.pay.binding;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.BR;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.membership.SkuCardInfo;

public class PriceItemBinding extends BillingStyle3BuyButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only tv_discount_title is looked up by id, at slot 5. Slot 1 is the background view, and
        // the other low slots are taken by position in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_discount_title, 5);
    }

    // views
    @NonNull
    private final View mBackgroundView;
    /**
     * Bits: 0x1 means the item was replaced and 0x2 is a full invalidation. Starting at -1 keeps
     * all bits set until the constructor narrows them to 0x2.
     */
    private long mDirtyFlags = -1L;

    public PriceItemBinding(
            @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private PriceItemBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // Zero observed fields, because the item is a plain variable and not an observable.
        super(
                bindingComponent,
                root,
                0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (android.widget.LinearLayout) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[2]
        );
        this.clRoot.setTag(null);
        this.llDiscount.setTag(null);
        this.mBackgroundView = (android.view.View) bindings[1];
        this.mBackgroundView.setTag(null);
        this.tvDescription.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // 0x2 falls inside the 0x3 mask, so the first pass applies the item, or the empty state if
        // none is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        // With nothing registered, changes inside a SkuCardInfo never cause a rebind here.
        return false;
    }

    @Override
    public void setItem(@Nullable SkuCardInfo Item) {
        // mItem is read only in executeBindings. Null is allowed and renders an unchecked row with
        // no title or description.
        mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelItemGetTitle = null;
        SkuCardInfo viewModelItem = mItem;
        SpannableStringBuilder viewModelItemGetDescription = null;
        int viewModelItemGetShowDiscountViewVISIBLEViewGONE = 0;
        boolean viewModelItemGetShowDiscount = false;
        int viewModelItemGetCheckViewVISIBLEViewGONE = 0;
        int viewModelItemGetCheckTitleValue = 0;
        boolean viewModelItemGetCheck = false;
        int viewModelItemGetCheckViewGetColorR_color_pdf_pay_member_style_3_price_item_title_select_colorR_color_pdf_pay_member_style_3_price_item_title_normal_color = 0;
        Drawable viewModelItemGetCheckViewDrawablePdf_pay_member_style_3_price_item_drawableNull = null;

        // Runs on either bit. A null item leaves every boolean false and every text null, so the
        // row shows as unchecked with no discount row.
        if ((dirtyFlags & 0x3L) != 0) {
            if (viewModelItem != null) {
                // read item.showDiscount
                viewModelItemGetShowDiscount = viewModelItem.getShowDiscount();
                // read item.check
                viewModelItemGetCheck = viewModelItem.getCheck();
                // read item.description
                viewModelItemGetDescription = viewModelItem.getDescription();
                // read item.title
                viewModelItemGetTitle = viewModelItem.getTitle();
            }
            // This bit and the check bits below are set on the local copy only and record which
            // branch was taken; the view values below are computed from the booleans directly.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelItemGetShowDiscount) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelItemGetCheck) {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                }
            }
                // read item.check ? View.VISIBLE : View.GONE
            viewModelItemGetCheckViewVISIBLEViewGONE = ((viewModelItemGetCheck) ? (android.view.View.VISIBLE) : (android.view.View.GONE));

                // read item.check ? @drawable/pdf_pay_member_style_3_price_item_drawable : null
            viewModelItemGetCheckViewDrawablePdf_pay_member_style_3_price_item_drawableNull = ((viewModelItemGetCheck) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(this.mBackgroundView.getContext(), R.drawable.pdf_pay_member_style_3_price_item_drawable)) : null);

                // read item.check ? @color/pdf_pay_member_style_3_price_item_title_select_color : @color/pdf_pay_member_style_3_price_item_title_normal_color
            viewModelItemGetCheckViewGetColorR_color_pdf_pay_member_style_3_price_item_title_select_colorR_color_pdf_pay_member_style_3_price_item_title_normal_color = ((viewModelItemGetCheck) ? (androidx.databinding.ViewDataBinding.getColorFromResource(this.tvTitle, R.color.pdf_pay_member_style_3_price_item_title_select_color)) : (androidx.databinding.ViewDataBinding.getColorFromResource(this.tvTitle, R.color.pdf_pay_member_style_3_price_item_title_normal_color)));

                // read item.check ? 4 : 0
            viewModelItemGetCheckTitleValue = ((viewModelItemGetCheck) ? (4) : (0));
        }
        // Visibility needs both flags. For example, showDiscount true with check false gives GONE,
        // and both true give VISIBLE.
        if ((dirtyFlags & 0x3L) != 0) {
            // the discount badge is shown only for a checked item with a discount
            boolean viewModelItemGetShowDiscountViewModelItemGetCheck = viewModelItemGetShowDiscount && viewModelItemGetCheck;
            if (viewModelItemGetShowDiscountViewModelItemGetCheck) {
                dirtyFlags |= 0x8L;
            } else {
                dirtyFlags |= 0x4L;
            }
            viewModelItemGetShowDiscountViewVISIBLEViewGONE = ((viewModelItemGetShowDiscountViewModelItemGetCheck) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // All views are set together on each pass. A checked item gets the style-3 selected
        // background, a visible description, the select colour and 4 for padding and spacing. An
        // unchecked item gets a null background, a GONE description, the normal colour and 0.
        if ((dirtyFlags & 0x3L) != 0) {
            this.llDiscount.setVisibility(viewModelItemGetShowDiscountViewVISIBLEViewGONE);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mBackgroundView, viewModelItemGetCheckViewDrawablePdf_pay_member_style_3_price_item_drawableNull);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDescription, viewModelItemGetDescription);
            this.tvDescription.setVisibility(viewModelItemGetCheckViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelItemGetTitle);
            this.tvTitle.setTextColor(viewModelItemGetCheckViewGetColorR_color_pdf_pay_member_style_3_price_item_title_select_colorR_color_pdf_pay_member_style_3_price_item_title_normal_color);
            // The same 4-or-0 value serves as pixels of compound drawable padding and, as a float,
            // as extra line spacing, so both change together with check.
            float titleValue = viewModelItemGetCheckTitleValue;
            this.tvTitle.setCompoundDrawablePadding((int) titleValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setLineSpacingExtra(this.tvTitle, titleValue);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts BR.item with a null or SkuCardInfo value; anything else returns false.
        if (BR.item == variableId && (variable == null || variable instanceof SkuCardInfo)) {
            setItem((SkuCardInfo) variable);
            return true;
        }
        return false;
    }
}
