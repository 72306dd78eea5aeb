/*
 * Keeps the billing subscription layout's content container as a final, non-null field. A subclass
 * constructor finds it and hands it over once, along with the binding component, the root and the
 * local field count, which go on to the base.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of activity_pdf_pay_editor_billing_subscription_layout.xml: the views that the code reaches by id.
 */
public abstract class BillingSubscriptionBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.FrameLayout flContent;

    protected BillingSubscriptionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.FrameLayout flContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContent = flContent;
    }
}
