package cn.norvavio.pdf.share;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.function.BooleanSupplier;

/**
 * The tests' wait: Robolectric's main looper runs, with a short sleep between turns for the app's
 * other threads, until a condition holds or a bound of wall-clock time (System.currentTimeMillis)
 * has passed; and the tests' tap on what a screen shows, and their look at a dialog's width.
 */
public final class TestWait {

    private TestWait() {
    }

    /** Runs the main looper's due tasks until the condition holds, for at most millis; whether it holds. */
    public static boolean idleUntil(BooleanSupplier condition, long millis) {
        return idleUntil(condition, millis, Duration.ZERO);
    }

    /**
     * The same, each turn also moving the looper's clock on by step, so that its delayed tasks run.
     * The looper runs before each look at the condition, and once more when the bound has passed.
     */
    public static boolean idleUntil(BooleanSupplier condition, long millis, Duration step) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            if (step.isZero()) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * Taps what shows the text, or has it as its description, as a user would: it must lie on the
     * screen, once its page has scrolled to it; a touch at its centre goes to its window, and
     * reaches the view there that takes it.
     */
    public static void tap(View screen, String text) {
        View view = shown(screen, text);
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        View window = view.getRootView();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0);
        assertTrue(text + " takes no tap", window.dispatchTouchEvent(down));
        window.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view that shows the text (or has it as its description), wholly on the screen once its page has scrolled to it. */
    public static View shown(View screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        idleUntil(() -> {
            screen.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
            found.removeIf(view -> !view.isShown() || !TextUtils.equals(text, view.getContentDescription())
                    && !(view instanceof TextView && TextUtils.equals(text, ((TextView) view).getText())));
            return !found.isEmpty();
        }, 30_000, Duration.ofMillis(100));
        assertFalse("no " + text + " on screen", found.isEmpty());
        // the word shown, before a picture that only has it as its description
        found.sort(Comparator.comparing(view -> !(view instanceof TextView && TextUtils.equals(text, ((TextView) view).getText()))));
        View view = found.get(0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        // its size as drawn (where it or a page it lies on is scaled), its visible rect rounded out
        float scaleX = 1, scaleY = 1;
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            scaleX *= v.getScaleX();
            scaleY *= v.getScaleY();
        }
        Rect shown = new Rect();
        assertTrue(text + " is not wholly on the screen", view.getGlobalVisibleRect(shown)
                && Math.abs(shown.width() - view.getWidth() * scaleX) <= 2
                && Math.abs(shown.height() - view.getHeight() * scaleY) <= 2);
        return view;
    }

    /** The first text field in the view or under it, or null. */
    public static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The dialog, once laid out, spans most of the screen's width, so that its rows show whole. */
    public static void assertAcrossTheScreen(Dialog dialog) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the dialog is narrower than 3/4 of the screen", dialog.getWindow().getDecorView().getWidth()
                > dialog.getContext().getResources().getDisplayMetrics().widthPixels * 3 / 4);
    }
}
