/*
 * Abstract holder for five CircleColorView swatches, color0 through color4, stored in final public
 * fields by the constructor. The concrete subclass looks them up in the inflated layout and passes
 * them in order, so the digit in each name matches the argument position.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.CircleColorView;

public abstract class ColorPickerBinding extends ViewDataBinding {
    @NonNull
    public final CircleColorView color0;
    @NonNull
    public final CircleColorView color1;
    @NonNull
    public final CircleColorView color2;
    @NonNull
    public final CircleColorView color3;
    @NonNull
    public final CircleColorView color4;

    protected ColorPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CircleColorView color0
            , CircleColorView color1
            , CircleColorView color2
            , CircleColorView color3
            , CircleColorView color4
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.color0 = color0;
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
        this.color4 = color4;
    }
}
