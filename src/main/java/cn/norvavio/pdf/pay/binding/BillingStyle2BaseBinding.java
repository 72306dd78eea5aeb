/*
 * Holds final references to ten views of a billing layout so that a concrete subclass, which finds
 * them in the inflated view tree, can expose them to callers as fields. It keeps no state beyond
 * those references, and it passes the binding component, root and observed-field count up to
 * BoundLayoutBinding.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

public abstract class BillingStyle2BaseBinding extends BoundLayoutBinding {
    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final TextView tvHeader;

    @NonNull
    public final LinearLayout llBottom;

    @NonNull
    public final View viewSpace;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView tvPriceTag;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvNote;

    @NonNull
    public final ImageView ivLight;

    @NonNull
    public final TextView tvBuyTitle;

    protected BillingStyle2BaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout llTop
        , TextView tvHeader
        , LinearLayout llBottom
        , View viewSpace
        , TextView tvOriginalPrice
        , TextView tvPriceTag
        , TextView tvDesc
        , TextView tvNote
        , ImageView ivLight
        , TextView tvBuyTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llTop = llTop;
        this.tvHeader = tvHeader;
        this.llBottom = llBottom;
        this.viewSpace = viewSpace;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPriceTag = tvPriceTag;
        this.tvDesc = tvDesc;
        this.tvNote = tvNote;
        this.ivLight = ivLight;
        this.tvBuyTitle = tvBuyTitle;
    }

}
