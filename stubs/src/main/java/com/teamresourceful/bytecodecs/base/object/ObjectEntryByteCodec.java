// Stand-in for ByteCodecs, not its code: only what Tempad Addon calls.
package com.teamresourceful.bytecodecs.base.object;

import com.teamresourceful.bytecodecs.base.ByteCodec;
import io.netty.buffer.ByteBuf;
import java.util.function.Function;

public record ObjectEntryByteCodec<O, T>(ByteCodec<T> codec, Function<O, T> getter) {
    public void encode(O object, ByteBuf buffer) {
        codec.encode(getter.apply(object), buffer);
    }

    public T decode(ByteBuf buffer) {
        return codec.decode(buffer);
    }
}
