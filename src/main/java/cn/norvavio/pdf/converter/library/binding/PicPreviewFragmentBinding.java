/*
 * Holds the views of the PDF-to-images page. Each view is looked up once by id in the inflated
 * root when the binding is constructed, and after that the fields never change. The binding sets
 * no listeners and binds no view model, so the screen that uses it wires the back, select and
 * convert buttons and fills the list itself.
 */
package cn.norvavio.pdf.converter.library.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

/**
 * Binding of pdf_convert_pic_preview_fragment, the PDF-to-images page: its title bar, the list of
 * the document's pages and the buttons that pick pages and export them.
 */
public class PicPreviewFragmentBinding extends PlainLayoutBinding {
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final RecyclerView pageList;
    @NonNull
    public final TextView selectButton;
    @NonNull
    public final TextView convertButton;

    public PicPreviewFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        backButton = root.findViewById(R.id.pdf_convert_pic_preview_back);
        titleText = root.findViewById(R.id.pdf_convert_pic_preview_title);
        // No adapter or layout manager is set on the list here; the owner must attach both before
        // pages can appear.
        pageList = root.findViewById(R.id.pdf_convert_pic_preview_list);
        selectButton = root.findViewById(R.id.pdf_convert_pic_preview_select);
        convertButton = root.findViewById(R.id.pdf_convert_pic_preview_convert);
        setRootTag(root);
    }
}
