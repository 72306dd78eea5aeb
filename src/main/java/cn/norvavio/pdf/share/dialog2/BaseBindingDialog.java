package cn.norvavio.pdf.share.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.util.DensityUtil;

/**
 * A dialog whose content is a data-bound layout. The binding is made when the dialog is first
 * created (on show), then initViews() sets up its views.
 */
public abstract class BaseBindingDialog<T extends ViewDataBinding> extends Dialog {

    protected T binding;

    public BaseBindingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), null, false);
        setContentView(binding.getRoot());
        initViews();
    }

    /**
     * Shows the dialog; with {@code immersive} the screen's hidden system bars stay hidden (the
     * window takes the activity's bar flags before it can take focus).
     */
    public void showImmersive(boolean immersive) {
        Window window = getWindow();
        if (!immersive || window == null || !(getContext() instanceof Activity)) {
            show();
            return;
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        show();
        window.getDecorView().setSystemUiVisibility(
                ((Activity) getContext()).getWindow().getDecorView().getSystemUiVisibility());
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /** Sets the window at the bottom, across the screen's shorter side, as tall as its content; that width. */
    protected int fitWindowToBottom() {
        // Uses the shorter screen side so the width is the same in both orientations, e.g.
        // 1080x2340 gives 1080.
        int windowWidth = Math.min(DensityUtil.getScreenWidth(getContext()), DensityUtil.getScreenHeight(getContext()));
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = windowWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            getWindow().setAttributes(params);
        }
        return windowWidth;
    }

    public T getBinding() {
        return binding;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
