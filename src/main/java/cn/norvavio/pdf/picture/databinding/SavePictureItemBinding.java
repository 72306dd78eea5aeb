package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.RoundImageView;
import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

/**
 * Binding of pdf_picture_save_picture_recycler_item_layout. A picture cell of the picture list: the thumbnail with its border and its page number.
 */
public class SavePictureItemBinding extends PlainLayoutBinding {
    @NonNull
    public final RoundImageView thumbnail;
    @NonNull
    public final TextView indexLabel;

    public SavePictureItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        thumbnail = root.findViewById(R.id.picture_thumbnail);
        indexLabel = root.findViewById(R.id.picture_index_label);
        setRootTag(root);
    }
}
