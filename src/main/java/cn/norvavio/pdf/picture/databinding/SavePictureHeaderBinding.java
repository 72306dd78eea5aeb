package cn.norvavio.pdf.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

/**
 * Binding of pdf_picture_save_picture_header, the picture list's header row; nothing in it is
 * bound.
 */
public class SavePictureHeaderBinding extends PlainLayoutBinding {

    public SavePictureHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }
}
