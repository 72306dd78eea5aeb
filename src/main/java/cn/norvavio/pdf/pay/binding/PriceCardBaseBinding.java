/*
 * Holds a price card's views: root and price rows, title, subtitle, an AutoAdjustTextView discount
 * label, unit, old price and a divider. The fields are final and set once by the subclass
 * constructor, which also passes the component, root and observed-field count to
 * PlainLayoutBinding.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;
import cn.norvavio.pdf.share.ui.widgets.view.AutoAdjustTextView;

public abstract class PriceCardBaseBinding extends PlainLayoutBinding {
    @NonNull
    public final LinearLayout llRoot;

    @NonNull
    public final LinearLayout llPrice;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final AutoAdjustTextView tvDiscount;

    @NonNull
    public final TextView tvUnit;

    @NonNull
    public final TextView tvOldPrice;

    @NonNull
    public final View viewDivider;

    protected PriceCardBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout llRoot
        , LinearLayout llPrice
        , TextView tvTitle
        , TextView tvSubtitle
        , AutoAdjustTextView tvDiscount
        , TextView tvUnit
        , TextView tvOldPrice
        , View viewDivider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRoot = llRoot;
        this.llPrice = llPrice;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvDiscount = tvDiscount;
        this.tvUnit = tvUnit;
        this.tvOldPrice = tvOldPrice;
        this.viewDivider = viewDivider;
    }

}
