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
    public void G0() {
        // When J() returns null, neither H0() nor the parent's G0() runs.
        if (J() != null) {
            H0();
            super.G0();
        }
    }

    @Nullable
    @Override
    public View a(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Passing false lets the fragment attach the returned root itself.
        binding = DataBindingUtil.inflate(inflater, getLayoutRes(), container, false);
        bindView(binding);
        return binding.getRoot();
    }

    @Override
    public void b(Bundle savedInstanceState) {
        super.b(savedInstanceState);
    }

    @Override
    public Dialog n(Bundle savedInstanceState) {
        // prepare() runs before the style is applied and the dialog is built, so subclasses can
        // set state first.
        prepare();
        d(1, R.style.PDFCommonDialogStyle);
        return new Dialog(x(), J0()) {
            @Override
            public void onBackPressed() {
                // Back is swallowed while a subclass locks it or while I0() is null.
                if (isBackPressLocked() || I0() == null) {
                    return;
                }
                super.onBackPressed();
            }
        };
    }

    public void prepare() {}

    public abstract void bindView(T binding);

    public boolean isBackPressLocked() {
        return false;
    }

    @LayoutRes
    public abstract int getLayoutRes();
}
