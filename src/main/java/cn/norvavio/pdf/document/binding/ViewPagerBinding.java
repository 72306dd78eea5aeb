/*
 * Base binding for a screen that holds a PDFTalLayout, a KSToolbar and a PDFViewPager in final
 * fields. The constructor forwards the component, root and local field count to ViewDataBinding,
 * then stores each view as passed.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.PDFTalLayout;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.ui.widgets.view.PDFViewPager;

public abstract class ViewPagerBinding extends ViewDataBinding {

	@NonNull
	public final PDFTalLayout mTabLayout;
	@NonNull
	public final KSToolbar mToolbar;
	@NonNull
	public final PDFViewPager mViewPager;

	protected ViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount, PDFTalLayout tabLayout, KSToolbar toolbar, PDFViewPager viewPager) {
		super(_bindingComponent, _root, _localFieldCount);
		this.mTabLayout = tabLayout;
		this.mToolbar = toolbar;
		this.mViewPager = viewPager;
	}

}
