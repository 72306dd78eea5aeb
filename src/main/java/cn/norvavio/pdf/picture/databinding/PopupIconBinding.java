/*
 * Holds public, final references to a layout's icon and title text. They are set once by the
 * protected constructor, which forwards the component, the root and the observed-field count to
 * ViewDataBinding.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.ui.RoundImageView;

public abstract class PopupIconBinding extends ViewDataBinding {

    @NonNull
    public final RoundImageView icon;
    @NonNull
    public final TextView popupTitle;

    protected PopupIconBinding(Object bindingComponent, View root, int localFieldCount, RoundImageView icon, TextView popupTitle) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.popupTitle = popupTitle;
    }
}
