package cn.norvavio.base.util;

/**
 * A value that may be missing, under the name this class's callers use; see {@link OptionalValue}.
 */
public final class Optional<T> extends OptionalValue<T> {
    private Optional() {
        super(null);
    }
}
