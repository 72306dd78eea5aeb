/*
 * Keeps the editor member dialog's single action button as a final, non-null text view field. A
 * subclass passes in the found view once through the constructor.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of dialog_pay_editor_pdf_member_layout.xml: the views that the code reaches by id.
 */
public abstract class EditorPdfMemberBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView actionButton;

    protected EditorPdfMemberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView actionButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
    }
}
