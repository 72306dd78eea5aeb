/*
 * Builds one font preview page's binding. It maps the root into an array of found views and passes
 * the preview image slot, cast to ImageView, to the base; no fields are observed.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for pdf_pay_font_preview_item.xml: one preview image of a font package.
 */
public class PdfPayFontPreviewItemBinding extends FontPreviewItemBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.iv_font_preview);

    public PdfPayFontPreviewItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 2 is slot 0 plus iv_font_preview, which the private constructor reads as slot 1.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private PdfPayFontPreviewItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.ImageView) bindings[1]);
        bindRoot(bindings, root);
    }
}
