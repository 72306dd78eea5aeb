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

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_font_name, 1);
        sViewsWithIds.put(R.id.tv_font_size, 2);
        sViewsWithIds.put(R.id.tv_price, 3);
        sViewsWithIds.put(R.id.tv_discount, 4);
        sViewsWithIds.put(R.id.divider, 5);
        sViewsWithIds.put(R.id.rv_font_preview, 6);
    }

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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (variable instanceof cn.norvavio.pdf.pay.membership.DownloadInfo || variable == null) {
            setDownloadInfo((cn.norvavio.pdf.pay.membership.DownloadInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setDownloadInfo(@Nullable cn.norvavio.pdf.pay.membership.DownloadInfo value) {
        this.mDownloadInfo = value;
        invalidateAll();
    }

    @Override
    protected void bindViews() {
        cn.norvavio.pdf.pay.membership.DownloadInfo info = mDownloadInfo;
        if (info != null) {
            fontName.setText(info.getPackageName());
            fontSize.setText(info.getFormattedFileSize());
        }
    }
}
