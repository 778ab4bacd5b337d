// Stand-in for ByteCodecs, not its code: only what Tempad Addon calls.
package com.teamresourceful.bytecodecs.base.object;

import com.teamresourceful.bytecodecs.base.ByteCodec;
import io.netty.buffer.ByteBuf;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class ObjectByteCodec {
    private ObjectByteCodec() {
    }

    public static <T, A, B> ByteCodec<T> create(ObjectEntryByteCodec<T, A> a, ObjectEntryByteCodec<T, B> b,
                                               BiFunction<A, B, T> factory) {
        return fields(List.of(a, b), values -> factory.apply(cast(values[0]), cast(values[1])));
    }

    public static <T, A, B, C> ByteCodec<T> create(ObjectEntryByteCodec<T, A> a, ObjectEntryByteCodec<T, B> b,
                                                  ObjectEntryByteCodec<T, C> c, Function3<A, B, C, T> factory) {
        return fields(List.of(a, b, c), values -> factory.apply(cast(values[0]), cast(values[1]), cast(values[2])));
    }

    public static <T, A, B, C, D, E, F, G> ByteCodec<T> create(
            ObjectEntryByteCodec<T, A> a, ObjectEntryByteCodec<T, B> b, ObjectEntryByteCodec<T, C> c,
            ObjectEntryByteCodec<T, D> d, ObjectEntryByteCodec<T, E> e, ObjectEntryByteCodec<T, F> f,
            ObjectEntryByteCodec<T, G> g, Function7<A, B, C, D, E, F, G, T> factory) {
        return fields(List.of(a, b, c, d, e, f, g), values -> factory.apply(cast(values[0]), cast(values[1]),
                cast(values[2]), cast(values[3]), cast(values[4]), cast(values[5]), cast(values[6])));
    }

    @FunctionalInterface
    public interface Function3<A, B, C, R> {
        R apply(A a, B b, C c);
    }

    @FunctionalInterface
    public interface Function7<A, B, C, D, E, F, G, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g);
    }

    @SuppressWarnings("unchecked")
    private static <V> V cast(Object value) {
        return (V) value;
    }

    private static <T> ByteCodec<T> fields(List<ObjectEntryByteCodec<T, ?>> entries, Function<Object[], T> factory) {
        return new ByteCodec<>() {
            @Override
            public void encode(T value, ByteBuf buffer) {
                for (ObjectEntryByteCodec<T, ?> entry : entries) entry.encode(value, buffer);
            }

            @Override
            public T decode(ByteBuf buffer) {
                Object[] values = new Object[entries.size()];
                for (int i = 0; i < values.length; i++) values[i] = entries.get(i).decode(buffer);
                return factory.apply(values);
            }
        };
    }
}
