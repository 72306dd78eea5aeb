package cn.norvavio.pdf.share;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The tests' wait: Robolectric's main looper runs, with a short sleep between turns for the app's
 * other threads, until a condition holds or a bound of wall-clock time (System.currentTimeMillis)
 * has passed.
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
}
