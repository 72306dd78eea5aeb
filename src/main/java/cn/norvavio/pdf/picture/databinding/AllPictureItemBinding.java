/*
 * Gives the gallery cell's picture and its selection label as fields. Each is looked up by id
 * once, in the constructor, and the root is tagged after both are set.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;
import android.widget.ImageView;

/**
 * Binding of pdf_picture_all_picture_recycler_item_layout. The gallery cell: the picture and its place in the selection.
 */
public class AllPictureItemBinding extends PlainLayoutBinding {
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView indexLabel;

    public AllPictureItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        thumbnail = root.findViewById(R.id.picture_thumbnail);
        indexLabel = root.findViewById(R.id.picture_index_label);
        // Called last, once both fields are assigned.
        setRootTag(root);
    }
}
