package cn.norvavio.pdf.share.ui.fragment;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.view.progress.LoadingDialog;

import com.gyf.immersionbar.i;

/**
 * Binds the content layout from getLayoutId() and, for every subclass, turns on the title bar and
 * turns off lazy loading.
 */
@SuppressWarnings({"unchecked", "unused"})
public abstract class BaseFragment<T extends ViewDataBinding> extends CoreFragment {

    protected T binding;

    protected boolean resumed;

    private LoadingDialog loadingDialog;

    // Only dismisses the loading dialog, and only if showLoading has built one.
    public void loadData() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final T getBinding() {
        return binding;
    }

    @Override
    public void a(Context context) {
        super.a(context);
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);

    }

    @Override
    protected View createFailureView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected View createLoadingView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    protected abstract int getLayoutId();

    // Does nothing while x() is null or finishing. The dialog is built once and reused, so cancel
    // only takes effect on the first call.
    public void showLoading(boolean cancel) {
        if (x() == null || x().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder();
            builder.setContext(x());
            builder.setCancelable(cancel);
            loadingDialog = builder.build();
        }
        loadingDialog.show();
    }

    @Override
    public void l0() {
        super.l0();
        // resumed is true only between q0 and the next p0 or l0.
        resumed = false;
    }

    @Override
    public void p0() {
        super.p0();
        resumed = false;
    }

    @Override
    public void q0() {
        super.q0();
        resumed = true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, Object data) {
        // Not attached here; CoreFragment adds the returned root to the content container through
        // showContentView.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), getContentContainer(), false);
        return binding.getRoot();
    }

    @Override
    protected void configureImmersionBar(i immersionBar) {
        immersionBar.a(R.color.white);
        immersionBar.a(true, 0.2f);
        immersionBar.b(true);
    }

    @Override
    protected void onConfigure(Config config) {
        config.enableTitleBar();
        // With the title bar enabled, CoreFragment builds the content straight away with null data
        // and skips the background load.
        config.disableLazyLoad();
    }

    public boolean tryLoadData() {
        return true;
    }

    public boolean isOverlapEnabled() {
        return false;
    }


}
