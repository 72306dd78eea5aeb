package cn.norvavio.pdf.share.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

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

    public T getBinding() {
        return binding;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
