package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of pdf_pay_member_retain_dialog_item.xml: the views that the code reaches by id and its item.
 */
public abstract class RetainItemBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.LinearLayout llRetain;
    @NonNull
    public final android.widget.ImageView ivRetain;
    @NonNull
    public final android.widget.TextView tvRetain;

    @Bindable
    protected cn.norvavio.pdf.pay.membership.RetainItemInfo mItem;

    protected RetainItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout llRetain,
            android.widget.ImageView ivRetain,
            android.widget.TextView tvRetain) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llRetain = llRetain;
        this.ivRetain = ivRetain;
        this.tvRetain = tvRetain;
    }

    @Nullable
    public cn.norvavio.pdf.pay.membership.RetainItemInfo getItem() {
        return mItem;
    }

    public abstract void setItem(@Nullable cn.norvavio.pdf.pay.membership.RetainItemInfo item);
}
