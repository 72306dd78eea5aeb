package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of layout activity_recently_layout: views found by id, root tagged "layout/activity_recently_layout_0".
 */
public class ActivityRecentlyBinding extends RecentlyActivityBinding {
    public ActivityRecentlyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
