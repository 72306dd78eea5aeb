package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.view.View;

/**
 * Readies an activity for a back step.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void prepare(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            SoftKeyboardUtil.hideKeyboard(focused);
        }
    }
}
