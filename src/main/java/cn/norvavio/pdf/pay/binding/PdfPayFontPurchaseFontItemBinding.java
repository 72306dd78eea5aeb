/*
 * Builds a font package row's binding. It maps the root to six found views and passes them, cast,
 * to the base. bindViews fills only the name and the size from the bound DownloadInfo.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for pdf_pay_font_purchase_font_item.xml: a font package's name, size, price, discount
 * and preview grid.
 */
public class PdfPayFontPurchaseFontItemBinding extends FontPurchaseItemBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.tv_font_name,
            R.id.tv_font_size, R.id.tv_price, R.id.tv_discount, R.id.divider, R.id.rv_font_preview);

    public PdfPayFontPurchaseFontItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private PdfPayFontPurchaseFontItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[4],
                (View) bindings[5],
                (androidx.recyclerview.widget.RecyclerView) bindings[6]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        cn.norvavio.pdf.pay.membership.DownloadInfo info = getDownloadInfo();
        // With no package bound, the name and size keep their earlier text rather than being
        // cleared. The price, discount and preview list are not set in this method at all.
        if (info != null) {
            fontName.setText(info.getPackageName());
            fontSize.setText(info.getFormattedFileSize());
        }
    }
}
