/*
 * Keeps the member dialog's title and its primary and secondary buttons as final text view fields.
 * A subclass sets all three once through the constructor, in title, primary, secondary order.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of dialog_pdf_member_layout.xml: the views that the code reaches by id.
 */
public abstract class PdfMemberBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView primaryButton;
    @NonNull
    public final android.widget.TextView secondaryButton;

    protected PdfMemberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.TextView primaryButton
        , android.widget.TextView secondaryButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
    }
}
