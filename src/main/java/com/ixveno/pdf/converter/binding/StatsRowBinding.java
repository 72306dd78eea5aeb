/*
 * Base binding for a row of three text views inside a linear layout, exposed as public final
 * fields. It declares no variables and only forwards the binding component, root and slot count to
 * ViewDataBinding.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class StatsRowBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final TextView firstText;
    @NonNull
    public final TextView secondText;
    @NonNull
    public final TextView thirdText;

    protected StatsRowBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout root, TextView firstText, TextView secondText, TextView thirdText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }
}
