package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Views of layout activity_sub_recently_layout: the recently page's title bar and list.
 */
public abstract class SubRecentlyLayoutBinding extends RecentlyActivityBinding {
    protected SubRecentlyLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
