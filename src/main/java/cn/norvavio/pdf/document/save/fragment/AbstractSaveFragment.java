/*
 * Gives save-screen fragments one way to reach SaveAsViewModel: with an activity attached they
 * share the activity-scoped instance, otherwise each call builds a detached one that no other
 * fragment sees.
 */
package cn.norvavio.pdf.document.save.fragment;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.document.save.SaveAsViewModel;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;

public abstract class AbstractSaveFragment<T extends ViewDataBinding> extends DataBindingFragment<T> {
    /**
     * 供fragment获取SaveAsViewModel，未关联Activity时返回新的实例
     */
    public SaveAsViewModel getSaveViewModel() {
        if (getActivity() == null) {
            return new SaveAsViewModel(AppContextHolder.getApplication());
        }

        return new ViewModelProvider(getActivity()).get(SaveAsViewModel.class);
    }
}
