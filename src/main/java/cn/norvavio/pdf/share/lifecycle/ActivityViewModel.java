/*
 * Base view model that holds its activity only through a weak reference, so the model, which
 * outlives the activity, does not keep it alive; getActivity() returns null once the activity is
 * collected or the model is cleared.
 */
package cn.norvavio.pdf.share.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import java.lang.ref.WeakReference;

public abstract class ActivityViewModel<T extends BaseFragmentActivity> extends AndroidViewModel {
    @NonNull
    protected WeakReference<T> activityRef = new WeakReference<>(null);

    public ActivityViewModel(T activity) {
        super(activity.getApplication());
        // The empty reference set at the field is replaced here.
        this.activityRef = new WeakReference<>(activity);
    }

    protected T getActivity() {
        return activityRef.get();
    }

    @Override
    protected void onCleared() {
        activityRef.clear();
        super.onCleared();
    }
}
