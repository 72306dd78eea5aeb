/*
 * Finds the banner's close button by id and passes it to PdfSettingPasswordLayoutBinding. No
 * listener is attached and nothing is observed here.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.viewer.R;

/**
 * The binding of pdf_setting_password_layout (root tagged "layout/pdf_setting_password_layout_0");
 * it has no variables.
 */
public class PdfSettingPasswordLayoutBinding2 extends PdfSettingPasswordLayoutBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.close_button);

    public PdfSettingPasswordLayoutBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: close_button, the only id, takes slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private PdfSettingPasswordLayoutBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds close_button. localFieldCount 0 means this binding registers no observed
        // fields.
        super(bindingComponent, root, 0, (ImageView) bindings[1]);
        bindRoot(bindings, root);
    }
}
