/*
 * Keeps the six found views of a font package row and one bound DownloadInfo held by the base.
 * DownloadInfo.class goes to the base constructor as the type of that bound value. A subclass
 * reads the value back in its bind step to fill the row.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.pay.membership.DownloadInfo;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Binding of pdf_pay_font_purchase_font_item.xml: the views of a font package row that the code
 * reaches by id, and its package.
 */
public abstract class FontPurchaseItemBinding extends VariableLayoutBinding<DownloadInfo> {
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

    /**
     * Each view argument lands in the matching final field, so a subclass must pass them in this
     * exact order: name, size, price, discount, divider, preview list.
     */
    protected FontPurchaseItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView fontName,
            android.widget.TextView fontSize,
            android.widget.TextView priceButton,
            android.widget.TextView discountText,
            View divider,
            androidx.recyclerview.widget.RecyclerView previewList) {
        super(_bindingComponent, _root, _localFieldCount, DownloadInfo.class);
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.priceButton = priceButton;
        this.discountText = discountText;
        this.divider = divider;
        this.previewList = previewList;
    }

    /**
     * Typed accessors over getBound and setBound, so callers never cast the base's stored value
     * themselves.
     */
    @Nullable
    public DownloadInfo getDownloadInfo() {
        return getBound();
    }

    public void setDownloadInfo(@Nullable DownloadInfo downloadInfo) {
        setBound(downloadInfo);
    }
}
