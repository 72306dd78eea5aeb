package common.util.math.number;

/**
 * Float comparison within a small tolerance.
 */
public final class FloatUtils {

    private static final float EPSILON = 0.0001f;

    private FloatUtils() {
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }
}
