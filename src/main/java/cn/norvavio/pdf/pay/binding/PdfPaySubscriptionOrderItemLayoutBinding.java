/*
 * Maps the order-history row layout onto SubscriptionOrderItemBinding's six view fields and
 * accepts an OrderInfo as its item variable. Construction runs mapBindings over six ids, then
 * casts slots 1 to 6 into the base constructor in id order. setVariable routes BR.item to setItem,
 * which only stores the value in mItem.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.BR;
import cn.norvavio.pdf.pay.R;

/**
 * Binding for pdf_pay_subscription_order_item_layout.xml. Its views are found by id; the code that holds the binding fills
 * them, so executeBindings has nothing to set.
 */
public class PdfPaySubscriptionOrderItemLayoutBinding extends SubscriptionOrderItemBinding {

    /**
     * The order of these ids matches the casts in the private constructor, slots 1 to 6.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.tv_sku_name, R.id.tv_pay_tm,
            R.id.iv_status, R.id.tv_success_tag, R.id.tv_fail_tag, R.id.tv_retry);

    public PdfPaySubscriptionOrderItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are the root plus the six ids.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private PdfPaySubscriptionOrderItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.ImageView) bindings[3],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[6]);
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts BR.item with an OrderInfo or with null, so passing null clears the item. Any
        // other id, or a value of another type, returns false and leaves mItem unchanged.
        if (BR.item == variableId
                && (variable instanceof cn.norvavio.pdf.pay.membership.OrderInfo || variable == null)) {
            setItem((cn.norvavio.pdf.pay.membership.OrderInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable cn.norvavio.pdf.pay.membership.OrderInfo value) {
        // Stores the reference only. Nothing here refreshes the views, so the holder fills them
        // from the item itself.
        this.mItem = value;
    }
}
