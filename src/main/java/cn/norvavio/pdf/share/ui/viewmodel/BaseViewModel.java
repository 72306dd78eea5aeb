/*
 * ViewModel base that holds its activity only through a WeakReference, so the model does not keep
 * the activity alive; the reference is cleared in onCleared.
 */
package cn.norvavio.pdf.share.ui.viewmodel;

import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.lang.ref.WeakReference;

public abstract class BaseViewModel<T extends BaseFragmentActivity> extends AndroidViewModel {

    protected WeakReference<T> activityRef;

    public BaseViewModel(T activity) {
        super(activity.getApplication());
        activityRef = new WeakReference<>(activity);
    }

    @Override
    protected void onCleared() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        super.onCleared();
    }

    /**
     * Returns null once the activity has been collected; activityRef itself is null after
     * onCleared.
     */
    protected T getActivity() {
        return activityRef.get();
    }
}
