package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of pdf_pay_font_purchase_font_item.xml: the views of a font package row that the code
 * reaches by id, and its package.
 */
public abstract class FontPurchaseItemBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView fontName;
    @NonNull
    public final android.widget.TextView fontSize;
    @NonNull
    public final android.widget.TextView priceButton;
    @NonNull
    public final android.widget.TextView discountText;
    @NonNull
    public final View divider;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView previewList;

    @Bindable
    protected cn.norvavio.pdf.pay.membership.DownloadInfo mDownloadInfo;

    protected FontPurchaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView fontName,
            android.widget.TextView fontSize,
            android.widget.TextView priceButton,
            android.widget.TextView discountText,
            View divider,
            androidx.recyclerview.widget.RecyclerView previewList) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.priceButton = priceButton;
        this.discountText = discountText;
        this.divider = divider;
        this.previewList = previewList;
    }

    @Nullable
    public cn.norvavio.pdf.pay.membership.DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    public abstract void setDownloadInfo(@Nullable cn.norvavio.pdf.pay.membership.DownloadInfo downloadInfo);
}
