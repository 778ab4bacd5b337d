// Stand-in for DataFixerUpper, not its code: only what Tempad Addon calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

// decode throws IllegalArgumentException when the tag does not hold a value of this codec.
public interface Codec<A> {
    /**
     * Here encode and decode work on NBT tags only, while DataFixerUpper's Codec takes any
     * DynamicOps and reports failure through a DataResult instead of throwing.
     */
    Tag encode(A value);

    A decode(Tag tag);

    Codec<Integer> INT = number(Tag.TAG_INT, value -> value, Number::intValue);
    Codec<Float> FLOAT = number(Tag.TAG_FLOAT, value -> value, Number::floatValue);
    Codec<Boolean> BOOL = number(Tag.TAG_BYTE, value -> (byte) (value ? 1 : 0), number -> number.byteValue() != 0);
    Codec<String> STRING = of(StringTag::new, tag -> {
        if (tag instanceof StringTag string) return string.value();
        throw new IllegalArgumentException("Not a string: " + tag);
    });

    static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
        return new Codec<>() {
            @Override
            public Tag encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Tag tag) {
                return decoder.apply(tag);
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        Codec<A> codec = this;
        return MapCodec.of((value, compound) -> compound.put(name, codec.encode(value)), compound -> {
            if (!compound.contains(name)) throw new IllegalArgumentException("No key " + name + " in " + compound);
            return codec.decode(compound.get(name));
        });
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return of(list -> {
            ListTag tag = new ListTag();
            for (A value : list) tag.add(element.encode(value));
            return tag;
        }, tag -> {
            if (!(tag instanceof ListTag list)) throw new IllegalArgumentException("Not a list: " + tag);
            List<A> values = new ArrayList<>(list.size());
            for (Tag entry : list) values.add(element.decode(entry));
            return values;
        });
    }

    default <B> Codec<B> xmap(Function<A, B> to, Function<B, A> from) {
        Codec<A> base = this;
        return of(value -> base.encode(from.apply(value)), tag -> to.apply(base.decode(tag)));
    }

    private static <N> Codec<N> number(int id, Function<N, Number> stored, Function<Number, N> read) {
        return of(value -> new NumericTag((byte) id, stored.apply(value)), tag -> {
            if (tag instanceof NumericTag number) return read.apply(number.value());
            throw new IllegalArgumentException("Not a number: " + tag);
        });
    }
}
