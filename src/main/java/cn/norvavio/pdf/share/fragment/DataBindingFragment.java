/*
 * Turns the base fragment into one whose content is a data-binding layout inflated immediately,
 * with no loading or failure views and no background load. onConfigure enables skipLoadingData and
 * disables lazy loading, so onCreateView's tryLoad goes straight to showData and createContentView
 * with null data. Subclasses supply getLayoutId and can capture the binding in setBinding. It also
 * tracks whether the fragment is resumed and manages a single progress dialog.
 */
package cn.norvavio.pdf.share.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.view.progress.ProgressDialog;

import com.gyf.immersionbar.ImmersionBar;

public abstract class DataBindingFragment<T extends ViewDataBinding> extends BaseFragment {

    protected boolean resumed;

    private Context context;

    protected T binding;

    private ProgressDialog progressDialog;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedState,
                                     Object o) {
        // Inflated without attaching to the parent, because showContentView adds the root itself;
        // the binding field is replaced each time the view is created.
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), getContentContainer(), false);
        setBinding(binding);
        return binding.getRoot();
    }

    @Override
    protected View createLoadingView(LayoutInflater inflater, ViewGroup container) {
        // These null views are ignored by showContentView, and with skipLoading set they are never
        // requested.
        return null;
    }

    @Override
    protected View createFailureView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected void onConfigure(FragmentConfig config) {
        // With both settings, content is built synchronously in onCreateView whatever the
        // visibility hint says.
        config.skipLoadingData().disableLazyLoad();
    }

    @Override
    protected void configImmersionBar(ImmersionBar immersionBar) {
        immersionBar.barColor(R.color.white)
                .autoDarkModeEnable(true, 0.2f)
                .fitsSystemWindows(true);
    }

    protected abstract int getLayoutId();

    /**
     * Exceptions from dismiss are swallowed; clearing the reference makes the next showLoading
     * build a new dialog.
     */
    public void dismissDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
            progressDialog = null;
        }
    }

    protected void setBinding(T binding) {

    }

    public boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public boolean needsTitleBar() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

    public final T getBinding() {
        return binding;
    }

    /**
     * Stores the new empty Bundle as the arguments so later writes to it are kept with the
     * fragment.
     */
    public final Bundle ensureArguments() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        return bundle;
    }

    /**
     * The dialog is built once and reused, so cancelAble only takes effect when no dialog exists,
     * that is, on the first call or after dismissDialog.
     */
    public void showLoading(boolean cancelAble) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog.ProgressDialogBuilder()
                    .setContext(getActivity())
                    .setCancelable(cancelAble)
                    .build();
        }
        progressDialog.show(true);
    }
}
