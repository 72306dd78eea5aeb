/*
 * Gives save-as fragments a SaveAsModel. When x() is non-null, this is the one model
 * ViewModelProvider keeps for that owner, shared by all fragments that use it; otherwise a new,
 * unshared model is built on the application.
 */
package cn.norvavio.pdf.document.save.fragment;

import androidx.lifecycle.ViewModelProvider;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.save.SaveAsModel;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

public abstract class BaseLiveFragment<T extends ViewDataBinding> extends BaseFragment<T> {
    public SaveAsModel getSaveAsModel() {
        if (x() == null) {
            return new SaveAsModel(BaseApplication.getInstance());
        }
        return new ViewModelProvider(x()).get(SaveAsModel.class);
    }
}
