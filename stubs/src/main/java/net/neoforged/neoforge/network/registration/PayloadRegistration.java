// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** One registered payload: its type, codec, direction, handler and the version its registrar gave. */
public record PayloadRegistration<T extends CustomPacketPayload>(
        CustomPacketPayload.Type<T> type,
        StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
        Direction direction,
        IPayloadHandler<T> handler,
        String version) {

    public enum Direction {
        /** Sent by the client, handled on the server. */
        TO_SERVER,
        /** Sent by the server, handled on the client. */
        TO_CLIENT
    }

    /** Writes the payload with its codec, as a connection would put it on the wire. */
    @SuppressWarnings("unchecked")
    public RegistryFriendlyByteBuf encode(CustomPacketPayload payload) {
        if (!payload.type().id().equals(type.id())) {
            throw new IllegalArgumentException("Payload " + payload.type().id() + " is not " + type.id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
        codec.encode(buffer, (T) payload);
        return buffer;
    }

    /** Reads a payload back; every written byte must be consumed. */
    public T decode(RegistryFriendlyByteBuf buffer) {
        T payload = codec.decode(buffer);
        if (buffer.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + type.id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        return payload;
    }

    /** Passes a sent payload through its codec both ways and hands the copy to the handler. */
    public void deliver(CustomPacketPayload payload, IPayloadContext context) {
        handler.handle(decode(encode(payload)), context);
    }
}
