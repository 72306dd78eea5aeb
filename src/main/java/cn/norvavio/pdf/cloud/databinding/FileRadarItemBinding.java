/*
 * Holds the view handles and the bindable model slot for one file or folder row: an icon, a name,
 * a date line, a divider and the clickable row layout. FileRadarItemBindingImpl looks the views
 * up, passes them here and applies the model in setViewModel.
 */
package cn.norvavio.pdf.cloud.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.cloud.browse.FileItemViewModel;

public abstract class FileRadarItemBinding extends ViewDataBinding {

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final RelativeLayout itemLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * May be null; it is set only through setViewModel.
     */
    @Bindable
    protected FileItemViewModel viewModel;

    /**
     * Views are stored as passed; the subclass watches one observable, so it passes a local field
     * count of 1.
     */
    protected FileRadarItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View divider, ImageView iconView, RelativeLayout itemLayout, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
        this.iconView = iconView;
        this.itemLayout = itemLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(@Nullable FileItemViewModel viewModel);

}
