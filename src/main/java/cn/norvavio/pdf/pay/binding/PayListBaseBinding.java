/*
 * Abstract holder for a payment list's RecyclerView and its free-trial TextView, fixed at
 * construction and passed with the root and observed-field count to ViewDataBinding.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PayListBaseBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvPayList;

    @NonNull
    public final TextView tvFreeTrail;

    protected PayListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView rvPayList
        , TextView tvFreeTrail
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvPayList = rvPayList;
        this.tvFreeTrail = tvFreeTrail;
    }

}
