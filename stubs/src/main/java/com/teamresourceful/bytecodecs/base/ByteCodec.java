// Stand-in for ByteCodecs, not its code: only what Tempad Addon calls.
package com.teamresourceful.bytecodecs.base;

import com.teamresourceful.bytecodecs.base.object.ObjectEntryByteCodec;
import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface ByteCodec<T> {
    void encode(T value, ByteBuf buffer);

    T decode(ByteBuf buffer);

    ByteCodec<Boolean> BOOLEAN = of((value, buffer) -> buffer.writeBoolean(value), ByteBuf::readBoolean);
    ByteCodec<Integer> INT = of((value, buffer) -> buffer.writeInt(value), ByteBuf::readInt);
    ByteCodec<Long> LONG = of((value, buffer) -> buffer.writeLong(value), ByteBuf::readLong);
    ByteCodec<Float> FLOAT = of((value, buffer) -> buffer.writeFloat(value), ByteBuf::readFloat);
    ByteCodec<String> STRING = of((value, buffer) -> {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(buffer, bytes.length);
        buffer.writeBytes(bytes);
    }, buffer -> {
        byte[] bytes = new byte[readVarInt(buffer)];
        buffer.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    });
    ByteCodec<java.util.UUID> UUID = of((value, buffer) -> {
        buffer.writeLong(value.getMostSignificantBits());
        buffer.writeLong(value.getLeastSignificantBits());
    }, buffer -> new java.util.UUID(buffer.readLong(), buffer.readLong()));

    static <T> ByteCodec<T> of(BiConsumer<T, ByteBuf> encoder, Function<ByteBuf, T> decoder) {
        return new ByteCodec<>() {
            @Override
            public void encode(T value, ByteBuf buffer) {
                encoder.accept(value, buffer);
            }

            @Override
            public T decode(ByteBuf buffer) {
                return decoder.apply(buffer);
            }
        };
    }

    default <O> ObjectEntryByteCodec<O, T> fieldOf(Function<O, T> getter) {
        return new ObjectEntryByteCodec<>(this, getter);
    }

    default ByteCodec<List<T>> listOf() {
        ByteCodec<T> element = this;
        return of((list, buffer) -> {
            writeVarInt(buffer, list.size());
            for (T value : list) element.encode(value, buffer);
        }, buffer -> {
            int size = readVarInt(buffer);
            List<T> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) list.add(element.decode(buffer));
            return list;
        });
    }

    default ByteCodec<Optional<T>> optionalOf() {
        ByteCodec<T> element = this;
        return of((value, buffer) -> {
            buffer.writeBoolean(value.isPresent());
            value.ifPresent(present -> element.encode(present, buffer));
        }, buffer -> buffer.readBoolean() ? Optional.of(element.decode(buffer)) : Optional.empty());
    }

    default <R> ByteCodec<R> map(Function<T, R> to, Function<R, T> from) {
        ByteCodec<T> base = this;
        return of((value, buffer) -> base.encode(from.apply(value), buffer), buffer -> to.apply(base.decode(buffer)));
    }

    static <K, V> ByteCodec<Map<K, V>> mapOf(ByteCodec<K> keys, ByteCodec<V> values) {
        return of((map, buffer) -> {
            writeVarInt(buffer, map.size());
            map.forEach((key, value) -> {
                keys.encode(key, buffer);
                values.encode(value, buffer);
            });
        }, buffer -> {
            int size = readVarInt(buffer);
            Map<K, V> map = new LinkedHashMap<>();
            for (int i = 0; i < size; i++) map.put(keys.decode(buffer), values.decode(buffer));
            return map;
        });
    }

    private static void writeVarInt(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }

    private static int readVarInt(ByteBuf buffer) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte next = buffer.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
        throw new IllegalArgumentException("VarInt too long");
    }
}
