/*
 * Server-to-client payload that describes a portal transit sound through its dimension, sound
 * category, volume, pitch and random seed. The stream codec writes and reads these fields in one
 * fixed order. The client handler passes the decoded packet to PortalTransitAudio on the main
 * thread.
 */
package dev.nom.tempadaddon;

import dev.nom.tempadaddon.client.PortalTransitAudio;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PortalTransitSoundPacket(
        ResourceLocation dimension,
        SoundSource source,
        float volume,
        float pitch,
        long seed
) implements CustomPacketPayload {
    public static final Type<PortalTransitSoundPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tempad_addon", "portal_transit_sound")
    );
    public static final StreamCodec<RegistryFriendlyByteBuf, PortalTransitSoundPacket> CODEC =
            StreamCodec.of((buffer, packet) -> {
                ResourceLocation.STREAM_CODEC.encode(buffer, packet.dimension());
                buffer.writeEnum(packet.source());
                buffer.writeFloat(packet.volume());
                buffer.writeFloat(packet.pitch());
                buffer.writeLong(packet.seed());
            }, buffer -> new PortalTransitSoundPacket(
                    ResourceLocation.STREAM_CODEC.decode(buffer),
                    buffer.readEnum(SoundSource.class),
                    buffer.readFloat(),
                    buffer.readFloat(),
                    buffer.readLong()
            ));
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
    public static void register(RegisterPayloadHandlersEvent event) {
        // Registered for the play phase in the server-to-client direction only, under network
        // version "1".
        event.registrar("1").playToClient(TYPE, CODEC, (packet, context) -> handle(packet, context));
    }
    private static void handle(PortalTransitSoundPacket packet, IPayloadContext context) {
        // enqueueWork moves playback off the network thread onto the client's main thread.
        context.enqueueWork(() -> PortalTransitAudio.play(packet));
    }
}
