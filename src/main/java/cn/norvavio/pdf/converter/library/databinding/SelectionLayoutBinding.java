package cn.norvavio.pdf.converter.library.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.converter.library.pdf2pic.common.ConvertStateVm;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Base of the page-selection screens' bindings: the views are found by id, the view models are
 * set through setters, and a change of a view model or of an observable field it registered
 * rebinds through bindViews(). The conversion's state is the view model that they all may follow.
 */
public abstract class SelectionLayoutBinding extends BoundLayoutBinding {

    protected ConvertStateVm stateVm;

    protected SelectionLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
                                     int observableCount) {
        super(bindingComponent, root, observableCount);
        root.setTag(null);
        setRootTag(root);
    }

    public void setStateVm(@Nullable ConvertStateVm stateVm) {
        this.stateVm = stateVm;
        invalidateAll();
    }

    @Nullable
    public ConvertStateVm getStateVm() {
        return stateVm;
    }
}
