/*
 * Holds the six views of one plan button and binds the SkuCardInfo it shows through
 * VariableLayoutBinding, whose type argument and constructor argument are both SkuCardInfo.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvavio.pdf.pay.membership.SkuCardInfo;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Binding of view_billing_pay_buttom_layout.xml, one plan button of the style 2 paywall, and the
 * plan that it shows.
 */
public abstract class BillingBuyButtonBinding extends VariableLayoutBinding<SkuCardInfo> {
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final LinearLayout llDescribe;
    @NonNull
    public final TextView tvDescribe;
    @NonNull
    public final LinearLayout llDiscount;
    @NonNull
    public final TextView tvDiscount;

    protected BillingBuyButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      ConstraintLayout clRoot, TextView tvTitle,
                                      LinearLayout llDescribe, TextView tvDescribe,
                                      LinearLayout llDiscount, TextView tvDiscount) {
        // SkuCardInfo.class tells the base the type of its bound variable; the views are assigned
        // after super returns.
        super(_bindingComponent, _root, _localFieldCount, SkuCardInfo.class);
        this.clRoot = clRoot;
        this.tvTitle = tvTitle;
        this.llDescribe = llDescribe;
        this.tvDescribe = tvDescribe;
        this.llDiscount = llDiscount;
        this.tvDiscount = tvDiscount;
    }

    /**
     * Accepts null and stores the plan through the base's setBound.
     */
    public void setProductInfo(@Nullable SkuCardInfo productInfo) {
        setBound(productInfo);
    }
}
