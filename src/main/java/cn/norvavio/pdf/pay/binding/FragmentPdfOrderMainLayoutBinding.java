/*
 * Builds the order page's binding by mapping the root into an array of found views. It casts ten
 * slots to their layout, text, space and image types and passes them to the base. No fields are
 * observed, and the code that holds the binding fills the views.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for fragment_pdf_order_main_layout.xml. Its views are found by id; the code that holds the binding fills
 * them, so executeBindings has nothing to set.
 */
public class FragmentPdfOrderMainLayoutBinding extends BillingStyle2BaseBinding {

    /**
     * Ten ids in the same order as slots 1 to 10 cast below. For example, tv_header is slot 2, a
     * TextView, and iv_light is slot 9, an ImageView.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.ll_top, R.id.tv_header,
            R.id.ll_bottom, R.id.view_space, R.id.tv_original_price, R.id.tv_price_tag,
            R.id.tv_desc, R.id.tv_note, R.id.iv_light, R.id.tv_buy_title);

    public FragmentPdfOrderMainLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Array size 11 is the ten ids plus slot 0, the root's slot, which is not cast here.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private FragmentPdfOrderMainLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.LinearLayout) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.LinearLayout) bindings[3],
                (android.view.View) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[6],
                (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[8],
                (android.widget.ImageView) bindings[9],
                (android.widget.TextView) bindings[10]);
        bindRoot(bindings, root);
    }
}
