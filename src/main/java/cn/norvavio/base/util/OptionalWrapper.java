package cn.norvavio.base.util;

/**
 * Wraps a value that may be missing; see {@link OptionalValue}.
 */
public final class OptionalWrapper {

    private OptionalWrapper() {
    }

    public static <T> OptionalValue<T> wrap(T value) {
        return OptionalValue.ofNullable(value);
    }
}
