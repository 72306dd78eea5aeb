package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for activity_pay_tm_pay_layout.xml. Its views are found by id; the code that holds the binding fills
 * them, so executeBindings has nothing to set.
 */
public class ActivityPayTmPayLayoutBinding extends ActivityPayTmPayBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.title_bar, R.id.web_view);

    public ActivityPayTmPayLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ActivityPayTmPayLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1],
                (android.webkit.WebView) bindings[2]);
        bindRoot(bindings, root);
    }
}
