/*
 * Defines a LinearLayout root view that turns on fitsSystemWindows through reflection in each
 * constructor, then handles system-window insets itself. An optional handler gets the insets
 * first. If no handler is set, or it declines them, the default inset handling runs and the top
 * padding is then reset to zero.
 */
package cn.norvavio.pdf.share.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MiuiV6RootView extends LinearLayout {

    /**
     * Returning true means the handler consumed the insets, so the view skips its own padding
     * logic.
     */
    public interface WindowInsetsHandler {
        boolean onApplyWindowInsets(View view, Rect insets);
    }

    private WindowInsetsHandler insetsHandler;

    public MiuiV6RootView(Context context) {
        super(context);
        forceFitsSystemWindows();
    }

    public MiuiV6RootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        forceFitsSystemWindows();
    }

    public MiuiV6RootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        forceFitsSystemWindows();
    }

    /**
     * Looks up View.setFitsSystemWindows(boolean) by reflection and calls it with true. Any
     * reflection failure is swallowed, so the view keeps its previous fitsSystemWindows value and
     * no error reaches the constructor.
     */
    public void forceFitsSystemWindows() {
        try {
            Method method = View.class.getDeclaredMethod("setFitsSystemWindows",
                    new Class[]{boolean.class});
            method.setAccessible(true);
            method.invoke(this, new Object[]{true});
        } catch (NoSuchMethodException | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            // ignored: the view keeps its default setting
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (insetsHandler != null && insetsHandler.onApplyWindowInsets(this, insets)) {
            return true;
        }
        // The superclass call may turn the insets into padding. The next line keeps the left,
        // right and bottom padding but forces the top to 0, so the content does not shift down
        // below the top inset.
        boolean res = super.fitSystemWindows(insets);
        setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
        return res;
    }

    public void setCustomOnApplyWindowInsetsListener(WindowInsetsHandler listener) {
        this.insetsHandler = listener;
    }
}
