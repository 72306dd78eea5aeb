/*
 * Holds the single icon of the swipe loading view as a final field set once in the constructor.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout view_swipe_loading_layout: its views by id.
 */
public abstract class ViewSwipeLoadingBinding extends BoundLayoutBinding {
    @NonNull
    public final ImageView icon;

    /**
     * The icon comes from slot 1 of ViewSwipeLoadingBindingImpl.
     */
    protected ViewSwipeLoadingBinding(Object bindingComponent, View root, int localFieldCount, ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
    }
}
