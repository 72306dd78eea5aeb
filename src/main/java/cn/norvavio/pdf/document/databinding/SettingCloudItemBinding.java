/*
 * Builds the binding of one cloud row: the public constructor maps the inflated tree into a
 * three-slot array, and the private one takes the two text views from slots 1 and 2, then binds
 * the root.
 */
package cn.norvavio.pdf.document.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout activity_setting_switch_layout: views found by id, root tagged "layout/activity_setting_switch_layout_0".
 */
public class SettingCloudItemBinding extends BoundLayoutBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.title_view, R.id.account_view);

    @NonNull
    public final android.widget.TextView titleView;

    @NonNull
    public final android.widget.TextView accountView;

    public SettingCloudItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The mapping sits inside the this(...) argument because Java allows no statement before a
        // constructor call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SettingCloudItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleView = (android.widget.TextView) bindings[1];
        this.accountView = (android.widget.TextView) bindings[2];
        // Runs only after both fields are assigned, so the binding is complete when the root is
        // tied to it.
        bindRoot(bindings, root);
    }
}
