/*
 * Holds the order-history screen's list and the included binding it shows while the list is empty.
 * Both are set once in the constructor.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;

/**
 * Binding of fragment_pdf_subscription_order_layout.xml: the order list and the included view
 * that it shows while empty.
 */
public abstract class SubscriptionOrderBinding extends BoundLayoutBinding {
    /**
     * A nested binding of an included layout, so its own views are reached through it.
     */
    @NonNull
    public final TitleBaseBinding emptyLayout;
    @NonNull
    public final EmptyRecyclerView rvOrders;

    protected SubscriptionOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       TitleBaseBinding emptyLayout, EmptyRecyclerView rvOrders) {
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyLayout = emptyLayout;
        this.rvOrders = rvOrders;
    }
}
