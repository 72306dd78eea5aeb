/*
 * Holds the two TextViews of a save-path title row as final fields, which
 * PdfSavePathTitleItemBinding finds and passes in.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout pdf_save_path_title_item.
 */
public abstract class TwoTextBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView secondaryText;

    @NonNull
    public final android.widget.TextView primaryText;

    /**
     * secondaryText comes before primaryText here, the order in which PdfSavePathTitleItemBinding
     * passes slots 1 and 2.
     */
    protected TwoTextBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView secondaryText, android.widget.TextView primaryText) {
        super(bindingComponent, root, localFieldCount);
        this.secondaryText = secondaryText;
        this.primaryText = primaryText;
    }
}
