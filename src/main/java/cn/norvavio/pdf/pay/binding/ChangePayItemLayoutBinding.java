package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

/**
 * Binding for change_pay_item_layout.xml, a layout with no variables and no views that the code reaches.
 */
public class ChangePayItemLayoutBinding extends PlainLayoutBinding {

    public ChangePayItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }
}
