// Stand-in for DataFixerUpper, not its code: only what Tempad Addon calls.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

// decode throws IllegalArgumentException when a key is missing or holds the wrong kind of tag.
public interface MapCodec<A> {
    void encode(A value, CompoundTag into);

    A decode(CompoundTag from);

    static <A> MapCodec<A> of(BiConsumer<A, CompoundTag> encoder, Function<CompoundTag, A> decoder) {
        return new MapCodec<>() {
            @Override
            public void encode(A value, CompoundTag into) {
                encoder.accept(value, into);
            }

            @Override
            public A decode(CompoundTag from) {
                return decoder.apply(from);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
