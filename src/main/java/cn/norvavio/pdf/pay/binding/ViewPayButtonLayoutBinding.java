/*
 * Builds the price card binding for the pay button by looking up its views by id on the root. The
 * root itself must be a LinearLayout. The card's views go straight to PriceCardBaseBinding, and no
 * variables are bound.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for view_pay_button_layout.xml (PayButtonView's price card): no variables; the card's
 * views are found by id.
 */
public class ViewPayButtonLayoutBinding extends PriceCardBaseBinding {

    public ViewPayButtonLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // findViewById yields null for an id missing from the layout, and that null is passed on
        // unchecked.
        super(bindingComponent, root, 0, (LinearLayout) root, root.findViewById(R.id.ll_price),
                root.findViewById(R.id.tv_title), root.findViewById(R.id.tv_subtitle),
                root.findViewById(R.id.tv_discount), root.findViewById(R.id.tv_unit),
                root.findViewById(R.id.tv_old_price), root.findViewById(R.id.view_divider));
        // The tag is cleared before setRootTag(root) runs, so the root ends with the tag that
        // setRootTag sets.
        this.llRoot.setTag(null);
        setRootTag(root);
    }
}
