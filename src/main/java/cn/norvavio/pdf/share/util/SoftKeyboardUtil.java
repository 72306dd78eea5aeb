/*
 * Opens and closes the soft keyboard for a view through the InputMethodManager, with several
 * method names leading to the same hide and show steps. showSoftKeyboardDelayed waits 200 ms
 * before showing. KeyboardHelper listens to layout passes of an activity's content view and
 * reports the keyboard shown or hidden by comparing the visible window frame with the root view's
 * height. attach registers it, and detach removes it again.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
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
            // Focus comes first because the input method shows only for the view that has focus.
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

    /** Watches an activity's content view and tells its listener when the soft keyboard shows or hides. */
    public static final class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

        public interface KeyboardListener {
            void onKeyboardShown(int height);

            void onKeyboardHidden();
        }

        private final View contentView;
        private final KeyboardListener listener;
        /**
         * The keyboard height last reported, 0 while hidden; it starts at 0, so a first pass with
         * no keyboard reports nothing.
         */
        private int shownHeight;

        private KeyboardHelper(View contentView, KeyboardListener listener) {
            this.contentView = contentView;
            this.listener = listener;
        }

        public static KeyboardHelper attach(Activity activity, KeyboardListener listener) {
            KeyboardHelper helper = new KeyboardHelper(activity.findViewById(android.R.id.content), listener);
            helper.contentView.getViewTreeObserver().addOnGlobalLayoutListener(helper);
            return helper;
        }

        public void detach() {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            contentView.getWindowVisibleDisplayFrame(visible);
            int screenHeight = contentView.getRootView().getHeight();
            // The part of the root view below the visible frame; for example, a 2400 px root with
            // the frame ending at 1500 gives 900 covered, above 2400 / 6 = 400, so a keyboard.
            int covered = screenHeight - visible.bottom;
            // Less than a sixth of the screen covered is the navigation bar, not a keyboard.
            int height = covered > screenHeight / 6 ? covered : 0;
            // Layout passes that leave the height unchanged are dropped, so the listener hears
            // each change once; a new height while the keyboard is up calls onKeyboardShown again.
            if (height == shownHeight) {
                return;
            }
            shownHeight = height;
            if (height > 0) {
                listener.onKeyboardShown(height);
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
