/*
 * Base binding for a layout made of one AppCompatTextView, exposed as textView. It has no
 * variables and only forwards the binding component, root and slot count to ViewDataBinding.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView textView;

    protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatTextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
