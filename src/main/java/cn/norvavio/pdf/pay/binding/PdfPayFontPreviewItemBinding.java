package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

/**
 * Binding for pdf_pay_font_preview_item.xml, a layout with no variables and no views that the code reaches.
 */
public class PdfPayFontPreviewItemBinding extends PlainLayoutBinding {

    public PdfPayFontPreviewItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }
}
