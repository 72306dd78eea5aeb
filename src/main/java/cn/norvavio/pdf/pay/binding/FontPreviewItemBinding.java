/*
 * Holds the image view of one font preview page as a final field. A subclass sets it once, passing
 * the binding component, root and local field count on to the base.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of pdf_pay_font_preview_item.xml: the image of one font preview.
 */
public abstract class FontPreviewItemBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.ImageView previewImage;

    protected FontPreviewItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView previewImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.previewImage = previewImage;
    }
}
