package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the rate dialog: the close icon, the row of stars, and the rate and suggestion
 * buttons. It has no variables, so it only exposes views and has nothing to rebind.
 */
public abstract class DocumentItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView icon;
    @NonNull
    public final LinearLayout starContent;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;

    protected DocumentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ImageView icon, LinearLayout starContent, TextView title, TextView subtitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.starContent = starContent;
        this.title = title;
        this.subtitle = subtitle;
    }

}
