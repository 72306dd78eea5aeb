package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for a view, under the names its callers use.
 */
public final class SoftKeyboardUtil {

    private static final long SHOW_DELAY = 200;

    private SoftKeyboardUtil() {
    }

    private static InputMethodManager manager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hide(View view) {
        if (view != null) {
            manager(view).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hide(view);
    }

    public static void hideSoftKeyboard(View view) {
        hide(view);
    }

    public static void showKeyboard(View view) {
        if (view != null) {
            view.requestFocus();
            manager(view).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput(View view) {
        showKeyboard(view);
    }

    public static void showSoftKeyboard(View view) {
        showKeyboard(view);
    }

    /** Shows it once the view is laid out in its window. */
    public static void showSoftKeyboardDelayed(View view) {
        if (view != null) {
            view.postDelayed(() -> showKeyboard(view), SHOW_DELAY);
        }
    }
}
