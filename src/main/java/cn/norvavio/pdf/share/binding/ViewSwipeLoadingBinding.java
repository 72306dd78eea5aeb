package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout view_swipe_loading_layout: its views by id.
 */
public abstract class ViewSwipeLoadingBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;

    protected ViewSwipeLoadingBinding(Object obj, View view, int i, ImageView icon) {
        super(obj, view, i);
        this.icon = icon;
    }
}
