/*
 * One row of the payment-method list, holding the method's name and check mark views found by id.
 * bind writes only the name.
 */
package cn.norvavio.pdf.pay.c;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.d.m.ChangePayItem;
import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

/**
 * A row of change_pay_item_layout: the payment method's name and its check mark, which
 * ChangePayAdapter selects.
 */
public abstract class ChangePayViewHolder extends PlainLayoutBinding {
    @NonNull
    public final TextView name;
    @NonNull
    public final View check;

    protected ChangePayViewHolder(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // Null if the layout lacks the id, and bind would then fail.
        name = root.findViewById(R.id.tv_pay_name);
        check = root.findViewById(R.id.iv_pay_check);
    }

    /**
     * Does not touch check; a null item throws.
     */
    public void bind(ChangePayItem item) {
        name.setText(item.getName());
    }
}
