package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.c.ChangePayViewHolder;

/**
 * Binding for change_pay_item_layout.xml: a payment method's row, whose views ChangePayViewHolder finds.
 */
public class ChangePayItemLayoutBinding extends ChangePayViewHolder {

    public ChangePayItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }
}
