package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for activity_pdf_pay_editor_billing_subscription_layout.xml. Its views are found by id; the code that holds the binding fills
 * them, so executeBindings has nothing to set.
 */
public class ActivityPdfPayEditorBillingSubscriptionLayoutBinding extends BillingSubscriptionBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.fl_content);

    public ActivityPdfPayEditorBillingSubscriptionLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ActivityPdfPayEditorBillingSubscriptionLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.FrameLayout) bindings[1]);
        bindRoot(bindings, root);
    }
}
