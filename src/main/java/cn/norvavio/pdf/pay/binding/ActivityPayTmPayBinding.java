/*
 * Abstract holder of the Paytm pay screen's title bar and WebView, which a subclass finds by id
 * and passes in.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of activity_pay_tm_pay_layout.xml: the views that the code reaches by id.
 */
public abstract class ActivityPayTmPayBinding extends BoundLayoutBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar;
    @NonNull
    public final android.webkit.WebView webView;

    protected ActivityPayTmPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
            cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar titleBar,
            android.webkit.WebView webView) {
        // Takes no view-model class, unlike the variable bindings; this layout binds no variable.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleBar = titleBar;
        this.webView = webView;
    }
}
