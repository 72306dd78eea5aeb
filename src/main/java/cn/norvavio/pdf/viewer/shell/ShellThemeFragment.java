/*
 * Sets up the immersion status bar from the theme's reader window background colour and passes the
 * top bar to the ImmersionBar builder, leaving all other shell behaviour to ShellFragment.
 */
package cn.norvavio.pdf.viewer.shell;

import android.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.resource.ResourceHelper;
import cn.norvavio.pdf.viewer.theme.ThemeManager;

import com.gyf.immersionbar.ImmersionBar;

public abstract class ShellThemeFragment<T extends ViewDataBinding> extends ShellFragment<T> {
    @Override
    protected void setupStatusBar(ImmersionBar bar) {
        int bgColor = ThemeManager.getThemeResourceId(R.styleable.reader_window_background_color);
        bar.a(getTopBar());
        bar.a(ResourceHelper.getColor(bgColor));
        bar.b(true, 0.2f);
        bar.d(true);
        bar.c(true);
    }
}
