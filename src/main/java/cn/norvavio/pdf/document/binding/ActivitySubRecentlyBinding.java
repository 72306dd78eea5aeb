package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_sub_recently_layout: views found by id, root tagged "layout/activity_sub_recently_layout_0".
 */
public class ActivitySubRecentlyBinding extends SubRecentlyLayoutBinding {
    public ActivitySubRecentlyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
