// Stand-in for DataFixerUpper, not its code: only what Tempad Addon calls.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

/**
 * Writes a value as keys of a compound and reads it back. {@link #decode} throws
 * {@link IllegalArgumentException} when a key is missing or holds the wrong kind of tag.
 */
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

    /** This codec as a field of a record read from the record with {@code getter}. */
    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }

    /** The compound this codec writes, as a codec of its own. */
    default Codec<A> codec() {
        MapCodec<A> map = this;
        return Codec.of(value -> {
            CompoundTag tag = new CompoundTag();
            map.encode(value, tag);
            return tag;
        }, tag -> {
            if (tag instanceof CompoundTag compound) return map.decode(compound);
            throw new IllegalArgumentException("Not a compound: " + tag);
        });
    }
}
