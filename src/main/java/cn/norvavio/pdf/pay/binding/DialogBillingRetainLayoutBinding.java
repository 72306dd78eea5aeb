/*
 * Builds the retain dialog's binding in two steps. It first maps the inflated root into an array
 * of found views, then casts each slot to its widget type and passes it to the base constructor.
 * No observable fields are watched, so the local field count is zero.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for dialog_billing_retain_layout.xml. Its views are found by id; the code that holds the binding fills
 * them, so executeBindings has nothing to set.
 */
public class DialogBillingRetainLayoutBinding extends PayDialogBaseBinding {

    /**
     * Ten ids, listed in the order of the indices 1 to 10 that the private constructor casts.
     * Adding or moving an id means changing that cast order and the array size together.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.count_down_view,
            R.id.ll_container, R.id.rv_items, R.id.tv_original_price, R.id.tv_price,
            R.id.tv_discount, R.id.tv_buy_title, R.id.tv_privacy, R.id.tv_footer,
            R.id.view_divider);

    public DialogBillingRetainLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 11 is the ten ids plus slot 0, which the casts below leave unused.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private DialogBillingRetainLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (cn.norvavio.pdf.pay.view.widget.CountDownView) bindings[1],
                (android.widget.LinearLayout) bindings[2],
                (androidx.recyclerview.widget.RecyclerView) bindings[3],
                (android.widget.TextView) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[6],
                (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[8],
                (android.widget.TextView) bindings[9],
                (android.view.View) bindings[10]);
        bindRoot(bindings, root);
    }
}
