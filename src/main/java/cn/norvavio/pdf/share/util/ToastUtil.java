/*
 * Every way of showing a toast ends in show(context, text, duration). Text overloads pass
 * LENGTH_SHORT and showLong passes LENGTH_LONG. Resource-id overloads first turn the id into a
 * string with the caller's context. The new toast is created and shown in a task posted through
 * MainHandler, and the same task first cancels the toast kept in the static field.
 */
package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast replaces the one still showing. Each way of showing is
 * offered under the names its callers use, with a string resource or with the text itself.
 */
public final class ToastUtil {

    /**
     * The toast shown last, or null after cancel(). The next show cancels it before creating its
     * replacement.
     */
    private static Toast current;

    private ToastUtil() {
    }

    public static void show(Context context, CharSequence text, int duration) {
        // A null context or null text shows nothing, so callers need not check either one.
        if (context == null || text == null) {
            return;
        }
        // The application context keeps the toast from holding the calling screen. The fallback
        // covers a context whose getApplicationContext() returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Cancel, create and show run together in one posted task, so two shows posted this way
        // cannot interleave their changes to the field.
        MainHandler.getInstance().runOnUiThread(() -> {
            cancel();
            current = Toast.makeText(app, text, duration);
            current.show();
        });
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * getString runs on the caller's context before anything is posted. A missing resource
     * therefore throws here, on the calling thread.
     */
    public static void show(Context context, int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }

    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showShort(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showShort(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showError(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showErrorMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showResource(Context context, int resId) {
        show(context, resId);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessageRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showLong(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int resId) {
        // Same as the short resource overload, but the resolved text goes to the LENGTH_LONG path.
        if (context != null) {
            showLong(context, context.getString(resId));
        }
    }

    public static void showLongToast(Context context, CharSequence text) {
        showLong(context, text);
    }

    /** Hides the toast that is showing, if any. */
    public static void cancel() {
        // Setting the field to null after cancelling means a second cancel or dismiss does
        // nothing.
        if (current != null) {
            current.cancel();
            current = null;
        }
    }

    public static void dismiss() {
        cancel();
    }
}
