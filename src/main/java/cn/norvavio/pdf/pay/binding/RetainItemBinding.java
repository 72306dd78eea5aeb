/*
 * Gives the retain dialog's privilege row its three view fields and a typed item. getItem and
 * setItem go through getBound and setBound of VariableLayoutBinding. Passing RetainItemInfo.class
 * to super ties the stored item to that type.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.pay.membership.RetainItemInfo;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Binding of pdf_pay_member_retain_dialog_item.xml: the views that the code reaches by id and its item.
 */
public abstract class RetainItemBinding extends VariableLayoutBinding<RetainItemInfo> {
    @NonNull
    public final android.widget.LinearLayout llRetain;
    @NonNull
    public final android.widget.ImageView ivRetain;
    @NonNull
    public final android.widget.TextView tvRetain;

    protected RetainItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout llRetain,
            android.widget.ImageView ivRetain,
            android.widget.TextView tvRetain) {
        // The class token fixes the type that getBound returns and setBound stores.
        super(_bindingComponent, _root, _localFieldCount, RetainItemInfo.class);
        this.llRetain = llRetain;
        this.ivRetain = ivRetain;
        this.tvRetain = tvRetain;
    }

    @Nullable
    public RetainItemInfo getItem() {
        // May be null when no item is set; bindViews in the subclass checks for this.
        return getBound();
    }

    public void setItem(@Nullable RetainItemInfo item) {
        setBound(item);
    }
}
