/*
 * Holds the single full-size page image of one row on the page-select screen. It registers no
 * observables and binds nothing, so the adapter fills the image.
 */
package cn.norvavio.pdf.converter.library.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.converter.library.R;

/**
 * Binding of pdf_convert_page_select_recycler_item: one page, full size, on the page-select screen.
 */
public class PageSelectItemBinding extends SelectionLayoutBinding {
    @NonNull
    public final ImageView thumbnail;

    public PageSelectItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, because this row follows no view model field.
        super(bindingComponent, root, 0);
        thumbnail = root.findViewById(R.id.pdf_page_select_thumbnail);
    }

    /**
     * Left empty on purpose: setting a stateVm triggers a rebind, but the rebind changes nothing
     * on this row.
     */
    @Override
    protected void bindViews() {
    }
}
