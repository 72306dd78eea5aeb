/*
 * Holds public, final references to a toolbar and a view pager. They are stored by the protected
 * constructor, which hands the component, the root and the observed-field count to
 * ViewDataBinding.
 */
package cn.norvavio.pdf.picture.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class ToolbarPagerBinding extends ViewDataBinding {

    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final ViewPager viewPager;

    protected ToolbarPagerBinding(Object bindingComponent, View root, int localFieldCount, KSToolbar toolbar, ViewPager viewPager) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }
}
