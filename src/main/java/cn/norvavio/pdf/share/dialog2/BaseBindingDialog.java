package cn.norvavio.pdf.share.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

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

    public T getBinding() {
        return binding;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();
}
