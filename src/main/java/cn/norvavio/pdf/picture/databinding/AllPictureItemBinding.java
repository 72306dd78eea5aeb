package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;
import android.widget.ImageView;

/**
 * Binding of pdf_picture_all_picture_recycler_item_layout. The gallery cell: the picture and its place in the selection.
 */
public class AllPictureItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final TextView indexLabel;

    public AllPictureItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        thumbnail = root.findViewById(R.id.picture_thumbnail);
        indexLabel = root.findViewById(R.id.picture_index_label);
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
