/*
 * Data-binding fragment base on the raw CoreFragment type, so loaded data is passed as Object. Its
 * onConfigure takes the title-bar path and turns lazy load off. Unless a subclass overrides that,
 * the content is built during onCreateView: createContentView inflates getLayoutId() into binding,
 * and CoreFragment adds the root to the content container. Loading and failure views are null, so
 * no placeholder is shown. It also tracks the resumed state and keeps one reusable progress
 * dialog.
 */
package cn.norvavio.pdf.share.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.view.progress.ProgressDialog;

import com.gyf.immersionbar.ImmersionBar;

@SuppressWarnings({"unchecked", "unused"})
public abstract class BaseFragment<T extends ViewDataBinding> extends CoreFragment {

    // Null until createContentView runs.
    protected T binding;

    // True from onResume until the next onPause or onDestroy.
    protected boolean resumed;

    private ProgressDialog loadingDialog;

    // Dismisses the dialog only if showLoading built one. CoreFragment's loadData is private, so
    // it neither overrides nor calls this method.
    public void loadData() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public final T getBinding() {
        return binding;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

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

    // Does nothing while getActivity() is null or finishing. The dialog is built once and reused, so cancel
    // only takes effect on the first call.
    public void showLoading(boolean cancel) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            ProgressDialog.ProgressDialogBuilder builder = new ProgressDialog.ProgressDialogBuilder();
            builder.setContext(getActivity());
            builder.setCancelable(cancel);
            loadingDialog = builder.build();
        }
        loadingDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resumed = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, Object data) {
        // The container is passed only for layout params, with attach false; showContentView adds
        // the root.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), getContentContainer(), false);
        return binding.getRoot();
    }

    @Override
    protected void configureImmersionBar(ImmersionBar immersionBar) {
        immersionBar.barColor(R.color.white);
        immersionBar.autoDarkModeEnable(true, 0.2f);
        immersionBar.fitsSystemWindows(true);
    }

    @Override
    protected void onConfigure(Config config) {
        config.enableTitleBar();
        config.disableLazyLoad();
    }

    // Always true. CoreFragment's private tryLoadData is a different method and cannot dispatch
    // here.
    public boolean tryLoadData() {
        return true;
    }

    public boolean isOverlapEnabled() {
        return false;
    }


}
