// Stand-in for Forge's net.minecraftforge.common.util.LazyOptional.
package net.minecraftforge.common.util;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;

/** A value made by its supplier the first time it is asked for; empty when there is no supplier. */
public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);

    /**
     * There is no invalidate here, unlike Forge, so presence never changes.
     */
    private final NonNullSupplier<T> supplier;
    private T value;

    private LazyOptional(@Nullable NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(@Nullable NonNullSupplier<T> supplier) {
        return supplier == null ? empty() : new LazyOptional<>(supplier);
    }

    public static <T> LazyOptional<T> empty() {
        return EMPTY.cast();
    }

    @SuppressWarnings("unchecked")
    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    @Nullable
    private synchronized T getValue() {
        if (supplier == null) {
            return null;
        }
        if (value == null) {
            // Throws NullPointerException on null, while Forge throws IllegalStateException.
            value = Objects.requireNonNull(supplier.get(), "LazyOptional supplier returned null");
        }
        return value;
    }

    public boolean isPresent() {
        return supplier != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        T val = getValue();
        if (val != null) {
            consumer.accept(val);
        }
    }

    public T orElse(T other) {
        T val = getValue();
        return val != null ? val : other;
    }

    /** The mapped value now (null maps to empty), as Forge's map does. */
    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        T val = getValue();
        return val != null ? Optional.ofNullable(mapper.apply(val)) : Optional.empty();
    }
}
