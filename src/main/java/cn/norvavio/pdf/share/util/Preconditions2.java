package cn.norvavio.pdf.share.util;

import android.app.Activity;

import java.lang.ref.Reference;

/**
 * Null checks and reads of weak or soft references, under the names their callers use.
 */
public final class Preconditions2 {

    private Preconditions2() {
    }

    /** Throws NullPointerException with the message when the value is null. */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static <T> T checkNotNull(T value) {
        return checkNotNull(value, "value is null");
    }

    public static <T> T requireNonNull(T value) {
        return checkNotNull(value);
    }

    /** Only states that the value is not null; it is not checked. */
    public static <T> T castNonNull(T value) {
        return value;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /** The referent, or null when the reference or its referent is gone. */
    public static <T> T dereference(Reference<T> reference) {
        return reference == null ? null : reference.get();
    }

    public static <T> T getReference(Reference<T> reference) {
        return dereference(reference);
    }

    public static <T> T getReferent(Reference<T> reference) {
        return dereference(reference);
    }

    public static <T> T unwrap(Reference<T> reference) {
        return dereference(reference);
    }

    public static <T> T get(Reference<T> reference) {
        return dereference(reference);
    }

    /** The activity, or null when it is gone, finishing or destroyed. */
    public static <T extends Activity> T getAliveActivity(Reference<T> reference) {
        T activity = dereference(reference);
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }
}
