package cn.norvavio.base.util;

/**
 * A value that may be missing, with map/ifPresent/get as in java.util.Optional (which needs
 * Android 7). Maybe, NullSafe, Optional and Tasks are this class under the names their callers use.
 */
public class OptionalValue<T> {

    private static final OptionalValue<?> EMPTY = new OptionalValue<>(null);

    public interface Mapper<T, R> {
        R apply(T value);
    }

    public interface Consumer<T> {
        void accept(T value);
    }

    private final T value;

    protected OptionalValue(T value) {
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

    /** Runs the follow-up on the value when there is one. */
    public void then(Consumer<? super T> consumer) {
        ifPresent(consumer);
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
