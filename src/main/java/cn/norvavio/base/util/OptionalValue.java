package cn.norvavio.base.util;

/**
 * A value that may be missing, with map/ifPresent/get as in java.util.Optional (which needs
 * Android 7).
 */
public final class OptionalValue<T> {

    private static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    public interface Mapper<T, R> {
        R apply(T value);
    }

    public interface Consumer<T> {
        void accept(T value);
    }

    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    @SuppressWarnings("unchecked")
    public static <T> OptionalValue<T> ofNullable(T value) {
        return value == null ? (OptionalValue<T>) EMPTY : new OptionalValue<>(value);
    }

    public static <T> OptionalValue<T> of(T value) {
        return ofNullable(value);
    }

    public <R> OptionalValue<R> map(Mapper<? super T, ? extends R> mapper) {
        return value == null ? ofNullable(null) : ofNullable(mapper.apply(value));
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null) {
            consumer.accept(value);
        }
    }

    public boolean isPresent() {
        return value != null;
    }

    /** The value, or null when it is missing. */
    public T get() {
        return value;
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }
}
