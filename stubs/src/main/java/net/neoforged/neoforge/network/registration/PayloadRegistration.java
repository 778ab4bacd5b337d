// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public record PayloadRegistration<T extends CustomPacketPayload>(
        CustomPacketPayload.Type<T> type,
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
        Direction direction,
        IPayloadHandler<T> handler,
        String version) {

    public enum Direction {
        TO_SERVER,
        TO_CLIENT
    }

    // Passes the payload through its codec both ways, as a connection would; every written byte must be read.
    @SuppressWarnings("unchecked")
    public void deliver(CustomPacketPayload payload, IPayloadContext context) {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, (T) payload);
        T copy = codec.decode(buffer);
        if (buffer.readableBytes() != 0) {
            throw new IllegalStateException(type.id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        handler.handle(copy, context);
    }
}
