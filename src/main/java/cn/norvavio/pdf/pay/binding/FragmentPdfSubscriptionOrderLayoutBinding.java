/*
 * Builds the subscription order page's binding from the root's found views. The order list is
 * passed through as an EmptyRecyclerView, and the empty view's slot is wrapped in its own binding
 * object.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

/**
 * Binding for fragment_pdf_subscription_order_layout.xml; the empty view is the included
 * pdf_pay_order_empty_layout, bound as a title layout.
 */
public class FragmentPdfSubscriptionOrderLayoutBinding extends SubscriptionOrderBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.empty_layout, R.id.rv_orders);

    public FragmentPdfSubscriptionOrderLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentPdfSubscriptionOrderLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 is the included empty layout's root view. A new TitleBinding is created over it
        // here, with the same binding component, so its inner views are found too. Array size 3
        // covers slot 0 and the two ids.
        super(bindingComponent, root, 0,
                new TitleBinding(bindingComponent, (View) bindings[1]),
                (EmptyRecyclerView) bindings[2]);
        bindRoot(bindings, root);
    }
}
