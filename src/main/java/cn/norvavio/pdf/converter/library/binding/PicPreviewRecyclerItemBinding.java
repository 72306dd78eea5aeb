package cn.norvavio.pdf.converter.library.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.converter.library.R;

/**
 * Binding of pdf_convert_pic_preview_recycler_item: one page of the PDF-to-images page list.
 */
public class PicPreviewRecyclerItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView pageImage;
    @NonNull
    public final TextView pageNumber;

    public PicPreviewRecyclerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        pageImage = root.findViewById(R.id.pdf_convert_pic_preview_page_image);
        pageNumber = root.findViewById(R.id.pdf_convert_pic_preview_page_number);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
