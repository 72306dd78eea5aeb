/*
 * View model for the page-select screen. It holds observable flags that the layout binds to, and
 * it sends back presses to the host activity. isSelectable is read once from the manager's
 * isNeedSave when the model is built. toggleAllSelected flips isAllSelectedState, which the
 * fragment watches as a trigger.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.pageselect;

import androidx.lifecycle.AndroidViewModel;
import androidx.databinding.ObservableBoolean;
import androidx.annotation.NonNull;

import cn.norvavio.base.util.Logger;

import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.lang.ref.SoftReference;

/**
 * 页面选择Fragment的数据处理类
 */
public class PageSelectVM extends AndroidViewModel {

    /**
     * A soft reference, so the fragment can be collected; get() may then return null.
     */
    private SoftReference<PageSelectFragment> fragmentRef = null;

    public ObservableBoolean isAllSelectedState = new ObservableBoolean(false);
    public ObservableBoolean isSelectable = new ObservableBoolean(false);

    public PageSelectVM(@NonNull PageSelectFragment fragment) {
        super(fragment.getActivity().getApplication());
        this.fragmentRef = new SoftReference<>(fragment);
        isSelectable.set(Convert2PicManager.getInstance().getConvertParams().isNeedSave());
    }

    /**
     * 获取宿主{@link cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity}，获取不到时返回null
     */
    private BaseFragmentActivity getBaseActivity() {
        // Returns null when the reference is cleared, the fragment is detached, or the host is not
        // a BaseFragmentActivity.
        if (null == fragmentRef || null == fragmentRef.get() || null == fragmentRef.get().getActivity()
                || !(fragmentRef.get().getActivity() instanceof BaseFragmentActivity)) {
            Logger.debug("ThumbnailVM", "getActivity is null");
            return null;
        }

        return (BaseFragmentActivity) fragmentRef.get().getActivity();
    }

    /**
     * 返回上一页
     */
    public void goBack() {
        if (null == getBaseActivity()) {
            return;
        }
        getBaseActivity().onBackPressed();
    }

    public void toggleAllSelected() {
        // Flipping the value makes sure every call changes it, so observers are notified each
        // time.
        isAllSelectedState.set(!isAllSelectedState.get());
    }
}
