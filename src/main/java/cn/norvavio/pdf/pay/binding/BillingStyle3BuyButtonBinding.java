/*
 * Holds the five views of one style 3 plan card and keeps its plan in a @Bindable protected field
 * that the subclass's setItem is left to fill; unlike BillingBuyButtonBinding it extends
 * ViewDataBinding directly and has no getter.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.pay.membership.SkuCardInfo;

/**
 * Binding of view_billing_style_3_pay_buttom_layout.xml, one plan card of the style 3 paywall,
 * and the plan that it shows.
 */
public abstract class BillingStyle3BuyButtonBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final LinearLayout llDiscount;
    @NonNull
    public final TextView tvDiscountTitle;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvTitle;

    /**
     * Assigned only through the subclass's setItem.
     */
    @Bindable
    protected SkuCardInfo mItem;

    protected BillingStyle3BuyButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                            ConstraintLayout clRoot, LinearLayout llDiscount,
                                            TextView tvDiscountTitle, TextView tvDescription,
                                            TextView tvTitle) {
        // The views are assigned after super returns.
        super(_bindingComponent, _root, _localFieldCount);
        this.clRoot = clRoot;
        this.llDiscount = llDiscount;
        this.tvDiscountTitle = tvDiscountTitle;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    /**
     * Abstract: storing the plan into mItem is left to the subclass.
     */
    public abstract void setItem(@Nullable SkuCardInfo item);
}
