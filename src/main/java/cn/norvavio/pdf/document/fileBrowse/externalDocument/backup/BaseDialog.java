/*
 * Base for data-bound dialogs: a subclass names its layout in getLayoutRes and fills the inflated
 * binding in bindView, while the dialog itself gets no title, the shared dialog style, and a back
 * key that subclasses can block through isBackPressLocked.
 */
package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import android.app.Dialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.R;

public abstract class BaseDialog<T extends ViewDataBinding> extends DialogFragment {
    private T binding;

    @Override
    public void dismiss() {
        // When getFragmentManager() returns null, neither dismissAllowingStateLoss() nor the parent's dismiss() runs.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
            super.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, since the fragment attaches the returned
        // root itself; bindView sees the binding before the view is returned.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);
        bindView(binding);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The prepare hook runs before the style is applied and before the dialog exists.
        prepare();
        setStyle(STYLE_NO_TITLE, R.style.PDFCommonDialogStyle);
        // getTheme() returns the theme just set by setStyle, so the dialog takes the shared style.
        return new Dialog(requireContext(), getTheme()) {
            @Override
            public void onBackPressed() {
                // Back is swallowed while a subclass locks it or while getDialog() is null.
                if (isBackPressLocked() || getDialog() == null) {
                    return;
                }
                super.onBackPressed();
            }
        };
    }

    public void prepare() {}

    public abstract void bindView(T binding);

    /**
     * Subclasses return true to make the back key do nothing while the dialog shows.
     */
    public boolean isBackPressLocked() {
        return false;
    }

    @LayoutRes
    public abstract int getLayoutRes();
}
