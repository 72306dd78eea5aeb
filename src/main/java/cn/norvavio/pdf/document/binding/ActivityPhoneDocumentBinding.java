/*
 * Binds layout activity_phone_document_layout to PhoneDocumentBinding. The seven-slot array from
 * mapBindings holds the root and six id-marked views. Slots 1 to 5 are cast to the title bar, root
 * path text, path scroll view, path row and convert button. Slot 6 is bound through
 * DataBindingUtil.bind as a nested FileBrowseBinding for the document list. No field is observed,
 * so 0 is passed up.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout activity_phone_document_layout: views found by id, root tagged "layout/activity_phone_document_layout_0".
 */
public class ActivityPhoneDocumentBinding extends PhoneDocumentBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.title_bar, R.id.root_path_view,
            R.id.path_scroll_view, R.id.path_layout, R.id.convert_button, R.id.document_list);

    public ActivityPhoneDocumentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityPhoneDocumentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1], (android.widget.TextView) bindings[2], (cn.norvavio.pdf.document.common.view.BouncyHorizontalScrollView) bindings[3], (android.widget.LinearLayout) bindings[4], (android.widget.TextView) bindings[5], (FileBrowseBinding) DataBindingUtil.bind((View) bindings[6]));
        bindRoot(bindings, root);
    }
}
