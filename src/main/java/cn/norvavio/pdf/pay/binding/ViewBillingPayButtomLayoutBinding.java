/*
 * Binds one plan card of the billing pay button to a SkuCardInfo. Construction casts the root from
 * slot 0 and five id'd views from slots 1 to 5. bindViews sets title, description and saving text,
 * shows the saving panel only on a checked plan that shows a discount, and marks the root selected
 * when the plan is checked.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.membership.SkuCardInfo;

/**
 * Binding for view_billing_pay_buttom_layout.xml: the plan's title and description, its saving
 * when it shows a discount, and a selected look when it is the checked plan.
 */
public class ViewBillingPayButtomLayoutBinding extends BillingBuyButtonBinding {

    /**
     * Id order matches the casts in the private constructor, slots 1 to 5.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.tv_title, R.id.ll_describe,
            R.id.tv_describe, R.id.ll_discount, R.id.tv_discount);

    public ViewBillingPayButtomLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots are the root at slot 0 plus the five ids.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ViewBillingPayButtomLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[0],
                (TextView) bindings[1],
                (LinearLayout) bindings[2],
                (TextView) bindings[3],
                (LinearLayout) bindings[4],
                (TextView) bindings[5]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        // Every line below handles a null info, so unbinding clears the texts and hides the panel.
        SkuCardInfo info = getBound();
        tvTitle.setText(info == null ? null : info.getTitle());
        tvDescribe.setText(info == null ? null : info.getDescription());
        // Both flags are needed. With showDiscount true and check false, the panel is GONE, though
        // tvDiscount still gets its text.
        boolean discount = info != null && info.getShowDiscount() && info.getCheck();
        llDiscount.setVisibility(discount ? View.VISIBLE : View.GONE);
        tvDiscount.setText(info == null ? null : info.getDiscountSave());
        // The selected state lets the root's drawables show the checked look.
        clRoot.setSelected(info != null && info.getCheck());
    }
}
