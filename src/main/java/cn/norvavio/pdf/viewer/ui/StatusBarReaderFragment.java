/*
 * Replaces the base immersion bar setup with one that uses the top view as the title bar, colours
 * the navigation bar from the theme's reader window background colour, and uses dark status bar
 * text in full screen.
 */
package cn.norvavio.pdf.viewer.ui;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.manager.ReaderEventManager;
import cn.norvavio.base.color.ColorUtil;

import com.gyf.immersionbar.ImmersionBar;

public abstract class StatusBarReaderFragment<T extends ViewDataBinding> extends BaseReaderFragment<T> {

    /**
     * Does not call super, so the base class's white bars and fitsSystemWindows setting do not
     * apply.
     */
    @Override
    protected void configImmersionBar(ImmersionBar b) {
        int color = ReaderEventManager.getThemeColor(R.styleable.reader_window_background_color);
        b.titleBar(getTopView())
                .navigationBarColorInt(ColorUtil.toNavigationBarColor(color))
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .statusBarDarkFont(true)
                .fullScreen(true);
    }
}
