/*
 * Holds the six views of one order-history row and a @Bindable OrderInfo item. The concrete
 * subclass passes the views in once and decides how setItem stores the item. mItem is protected,
 * so subclasses write it directly.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of pdf_pay_subscription_order_item_layout.xml: the views that the code reaches by id and its item.
 */
public abstract class SubscriptionOrderItemBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView tvSkuName;
    @NonNull
    public final android.widget.TextView tvPayTm;
    /**
     * The status image sits beside two separate tag texts for success and failure, and a retry
     * text.
     */
    @NonNull
    public final android.widget.ImageView ivStatus;
    @NonNull
    public final android.widget.TextView tvSuccessTag;
    @NonNull
    public final android.widget.TextView tvFailTag;
    @NonNull
    public final android.widget.TextView tvRetry;

    /**
     * Starts null until setItem runs.
     */
    @Bindable
    protected cn.norvavio.pdf.pay.membership.OrderInfo mItem;

    protected SubscriptionOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView tvSkuName,
            android.widget.TextView tvPayTm,
            android.widget.ImageView ivStatus,
            android.widget.TextView tvSuccessTag,
            android.widget.TextView tvFailTag,
            android.widget.TextView tvRetry) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvSkuName = tvSkuName;
        this.tvPayTm = tvPayTm;
        this.ivStatus = ivStatus;
        this.tvSuccessTag = tvSuccessTag;
        this.tvFailTag = tvFailTag;
        this.tvRetry = tvRetry;
    }

    /**
     * Abstract, so each concrete layout binding decides what setting the item does.
     */
    public abstract void setItem(@Nullable cn.norvavio.pdf.pay.membership.OrderInfo item);
}
