/*
 * Abstract holder for four CheckLineImgView references taken from an inflated layout. Subclasses
 * pass the views to the constructor, which stores them in final public fields, so callers can
 * reach each line view directly once binding is done.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView;

public abstract class CheckLineBinding extends ViewDataBinding {
    @NonNull
    public final CheckLineImgView checkLine1;
    @NonNull
    public final CheckLineImgView checkLine2;
    @NonNull
    public final CheckLineImgView checkLine3;
    @NonNull
    public final CheckLineImgView checkLine4;

    protected CheckLineBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CheckLineImgView checkLine1
            , CheckLineImgView checkLine2
            , CheckLineImgView checkLine3
            , CheckLineImgView checkLine4
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkLine1 = checkLine1;
        this.checkLine2 = checkLine2;
        this.checkLine3 = checkLine3;
        this.checkLine4 = checkLine4;
    }
}
