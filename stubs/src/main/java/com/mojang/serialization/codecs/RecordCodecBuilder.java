// Stand-in for DataFixerUpper, not its code: only what Tempad Addon calls.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, Built<O>> builder) {
        Built<O> built = builder.apply(new Instance<>());
        return MapCodec.of((value, into) -> {
            for (RecordCodecBuilder<O, ?> field : built.fields) field.write(value, into);
        }, from -> {
            Object[] values = new Object[built.fields.size()];
            // A field that fails throws at once here, while DataFixerUpper reports the failure in
            // a DataResult.
            for (int i = 0; i < values.length; i++) values[i] = built.fields.get(i).codec.decode(from);
            return built.factory.apply(values);
        });
    }

    private void write(O value, net.minecraft.nbt.CompoundTag into) {
        codec.encode(getter.apply(value), into);
    }

    @SuppressWarnings("unchecked")
    private static <V> V cast(Object value) {
        return (V) value;
    }

    public record Built<O>(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> factory) {
    }

    public static final class Instance<O> {
        private Instance() {
        }

        /**
         * Only groups of two and three fields exist in this stub, while DataFixerUpper's builder
         * groups up to sixteen.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(a, b);
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                              RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public Built<O> apply(Instance<O> instance, BiFunction<A, B, O> factory) {
            return new Built<>(List.of(a, b), values -> factory.apply(cast(values[0]), cast(values[1])));
        }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public Built<O> apply(Instance<O> instance, Function3<A, B, C, O> factory) {
            return new Built<>(List.of(a, b, c),
                    values -> factory.apply(cast(values[0]), cast(values[1]), cast(values[2])));
        }
    }
}
