package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

/**
 * Binding for fragment_pdf_pay_subscription_member_layout.xml, a layout with no variables and no views that the code reaches.
 */
public class FragmentPdfPaySubscriptionMemberLayoutBinding extends PlainLayoutBinding {

    public FragmentPdfPaySubscriptionMemberLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }
}
