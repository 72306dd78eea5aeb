/*
 * Holds the two views of one row in the PDF-to-images page list, each found by id in the row's
 * root when the binding is made. No data is bound here; the list's adapter sets the image and the
 * page number.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

/**
 * Binding of pdf_convert_pic_preview_recycler_item: one page of the PDF-to-images page list.
 */
public class PicPreviewRecyclerItemBinding extends PlainLayoutBinding {
    @NonNull
    public final ImageView pageImage;
    @NonNull
    public final TextView pageNumber;

    public PicPreviewRecyclerItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // The lookups run after the base constructor, so the root is already known to the base
        // binding.
        pageImage = root.findViewById(R.id.pdf_convert_pic_preview_page_image);
        pageNumber = root.findViewById(R.id.pdf_convert_pic_preview_page_number);
        setRootTag(root);
    }
}
