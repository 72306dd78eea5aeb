package cn.norvavio.base.util;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

/**
 * Finds the lifecycle owner behind a context and gets view models scoped to a fragment.
 */
public final class LifecycleUtils {

    private LifecycleUtils() {
    }

    /** The activity (or other owner) that the context is or wraps; null when there is none. */
    @Nullable
    public static LifecycleOwner getLifecycleOwner(@Nullable Context context) {
        while (context != null) {
            if (context instanceof LifecycleOwner) {
                return (LifecycleOwner) context;
            }
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The fragment's view model of that class, created on first use. */
    public static <T extends ViewModel> T obtainViewModel(Fragment fragment, Class<T> modelClass) {
        return new ViewModelProvider(fragment).get(modelClass);
    }
}
