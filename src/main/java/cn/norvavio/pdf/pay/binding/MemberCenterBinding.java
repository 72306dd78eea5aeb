/*
 * Holds the order screen's toolbar and the frame that hosts the subscription order content as
 * final fields. A subclass sets both once through the constructor, after passing the component,
 * root and field count to the base.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of activity_pdf_order_layout.xml: the views that the code reaches by id.
 */
public abstract class MemberCenterBinding extends BoundLayoutBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar;
    @NonNull
    public final android.widget.FrameLayout pdfConverterSubscriptionOrder;

    protected MemberCenterBinding(Object _bindingComponent, View _root, int _localFieldCount,
            cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar,
            android.widget.FrameLayout pdfConverterSubscriptionOrder) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.pdfConverterSubscriptionOrder = pdfConverterSubscriptionOrder;
    }
}
