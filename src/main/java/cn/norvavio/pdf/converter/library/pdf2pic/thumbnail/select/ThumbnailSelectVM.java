/*
 * Backs the select screen's header actions. It holds the activity through a SoftReference so back
 * navigation can reach it, and forwards column-button clicks to a GridChangeListener that the
 * fragment sets. selectAll starts from the convert params' isNeedSave flag. Both actions log and
 * return without effect when their target is missing.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.select;

import android.app.Activity;
import androidx.lifecycle.AndroidViewModel;
import androidx.databinding.ObservableBoolean;
import androidx.annotation.NonNull;

import cn.norvavio.base.util.Logger;

import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.grid.GridChangeListener;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.lang.ref.SoftReference;

/**
 * PDF转图片 - 全尺寸页面选择页面的数据
 */
public class ThumbnailSelectVM extends AndroidViewModel {
    private GridChangeListener callback;
    /**
     * 上下文
     */
    private SoftReference<Activity> activityRef = null;
    /**
     * Seeded in the constructor from isNeedSave.
     */
    public ObservableBoolean selectAll = new ObservableBoolean(false);

    public ThumbnailSelectVM(@NonNull Activity application) {
        super(application.getApplication());
        // Held softly, so the activity can be reclaimed. Once it is gone, goBack does nothing.
        activityRef = new SoftReference<>(application);
        selectAll.set(Convert2PicManager.getInstance().getConvertParams().isNeedSave());
    }

    /**
     * 获取父活动
     */
    private BaseFragmentActivity getFragmentActivity() {
        if (activityRef == null || activityRef.get() == null) {
            Logger.e("ThumbnailVM", "getActivity is null");
            return null;
        }
        Activity activity = activityRef.get();
        // An activity that is not a BaseFragmentActivity is treated the same as a missing one.
        if (activity instanceof BaseFragmentActivity) {
            return (BaseFragmentActivity) activity;
        }
        Logger.e("ThumbnailVM", "getActivity is null");
        return null;
    }

    public void setCallback(GridChangeListener callback) {
        // Passing null detaches the listener, as the fragment does when releasing resources.
        this.callback = callback;
    }

    public void goBack() {
        BaseFragmentActivity activity = getFragmentActivity();
        if (activity == null) {
            return;
        }

        // Back navigation is delegated to the activity's own handling.
        activity.onBackPressed();
    }

    /**
     * 列数 点击事件
     */
    public void onColumnClicked() {
        // Clicks arriving before a listener is set, or after it is cleared, are only logged.
        if (callback == null) {
            Logger.e("ThumbnailVM", " onColumnClicked mCallback is null ");
            return;
        }
        callback.onChanged();
    }
}
