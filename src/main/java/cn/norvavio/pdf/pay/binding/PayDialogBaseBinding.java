/*
 * Holds the views of a payment dialog: a countdown, a container, an item list, price and discount
 * texts, buy title, privacy and footer texts, and a divider. A concrete subclass finds them and
 * passes them in. The fields are final, so they stay fixed for the binding's life, while the base
 * BoundLayoutBinding receives the component, root and observed-field count.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.pay.view.widget.CountDownView;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

public abstract class PayDialogBaseBinding extends BoundLayoutBinding {
    @NonNull
    public final CountDownView countDownView;

    @NonNull
    public final LinearLayout llContainer;

    @NonNull
    public final RecyclerView rvItems;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvDiscount;

    @NonNull
    public final TextView tvBuyTitle;

    @NonNull
    public final TextView tvPrivacy;

    @NonNull
    public final TextView tvFooter;

    @NonNull
    public final View viewDivider;

    protected PayDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CountDownView countDownView
        , LinearLayout llContainer
        , RecyclerView rvItems
        , TextView tvOriginalPrice
        , TextView tvPrice
        , TextView tvDiscount
        , TextView tvBuyTitle
        , TextView tvPrivacy
        , TextView tvFooter
        , View viewDivider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.countDownView = countDownView;
        this.llContainer = llContainer;
        this.rvItems = rvItems;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPrice = tvPrice;
        this.tvDiscount = tvDiscount;
        this.tvBuyTitle = tvBuyTitle;
        this.tvPrivacy = tvPrivacy;
        this.tvFooter = tvFooter;
        this.viewDivider = viewDivider;
    }

}
