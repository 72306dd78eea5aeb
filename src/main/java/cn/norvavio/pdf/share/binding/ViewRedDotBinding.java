/*
 * Holds the icon and the plain View used as the dot as final fields set once in the constructor.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout view_red_dot_layout: its views by id.
 */
public abstract class ViewRedDotBinding extends BoundLayoutBinding {
    @NonNull
    public final View dot;
    @NonNull
    public final ImageView icon;

    /**
     * dot is typed only as View, so any widget under that id fits.
     */
    protected ViewRedDotBinding(Object bindingComponent, View root, int localFieldCount, View dot, ImageView icon) {
        super(bindingComponent, root, localFieldCount);
        this.dot = dot;
        this.icon = icon;
    }
}
