/*
 * Client-to-server payload that asks the open containment menu to run an action with a set of six
 * integer settings. The codec writes the container id and action as VarInts, then the six settings
 * as fixed 4-byte ints. The handler queues the work onto the main thread and applies it only when
 * the sender's open menu is a ContainmentMenu with the same container id.
 */
package dev.nom.tempadaddon;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ContainmentControlPacket(int containerId, int action, ContainmentSettings settings) implements CustomPacketPayload {
    public static final Type<ContainmentControlPacket> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("tempad_addon", "containment_control"));
    public static final StreamCodec<RegistryFriendlyByteBuf, ContainmentControlPacket> CODEC = new StreamCodec<>() {
        @Override
        public ContainmentControlPacket decode(RegistryFriendlyByteBuf buffer) {
            // Field order here must match encode: two VarInts, then six ints fed to the
            // ContainmentSettings constructor in order.
            return new ContainmentControlPacket(buffer.readVarInt(), buffer.readVarInt(), new ContainmentSettings(
                    buffer.readInt(), buffer.readInt(), buffer.readInt(),
                    buffer.readInt(), buffer.readInt(), buffer.readInt()));
        }

        @Override
        public void encode(RegistryFriendlyByteBuf buffer, ContainmentControlPacket packet) {
            buffer.writeVarInt(packet.containerId());
            buffer.writeVarInt(packet.action());
            // Writes settings.value(0) through value(5). Each index must line up with the matching
            // constructor argument read in decode, or the values arrive shuffled.
            for (int value = 0; value < 6; value++) {
                buffer.writeInt(packet.settings().value(value));
            }
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        // Registers under network version "1", so client and server must use the same version
        // string for this payload to be accepted.
        event.registrar("1").playToServer(TYPE, CODEC, (payload, context) -> handle(payload, context));
    }

    private static void handle(ContainmentControlPacket payload, IPayloadContext context) {
        // enqueueWork moves the menu access off the network thread onto the main thread.
        context.enqueueWork(() -> {
            // A packet meant for a menu the player has already closed or replaced fails the id
            // check and is dropped without effect.
            if (context.player().containerMenu instanceof ContainmentMenu menu && menu.containerId == payload.containerId()) {
                menu.execute(context.player(), payload.action(), payload.settings());
            }
        });
    }
}
