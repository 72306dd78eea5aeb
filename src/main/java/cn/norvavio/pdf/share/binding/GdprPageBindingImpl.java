/*
 * Turns an inflated gdpr_page root into a typed binding. mapBindings collects the views for the
 * six ids in sViewsWithIds, the private constructor casts them into GdprPageBinding's fields, and
 * bindRoot then receives the array and the root.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.R;

/**
 * Binds layout gdpr_page; it has no variables, so a pass only clears the dirty flags.
 */
public class GdprPageBindingImpl extends GdprPageBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.ads_prompt_des, R.id.app_icon,
            R.id.app_name, R.id.btn_agree, R.id.description, R.id.privacy_policy);

    public GdprPageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the six id'd views at 1 to 6, with slot 0 unread by the casts. Adding an id
        // means raising this count and adding a cast in the same position.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private GdprPageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            , (Button) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
        );
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id gets true, and nothing is stored.
        return true;
    }
}
