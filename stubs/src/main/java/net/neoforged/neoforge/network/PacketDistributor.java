// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.PayloadRegistration;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

// In one thread: a payload passes through its codec to the handler of its direction; queued work runs at once.
public final class PacketDistributor {
    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().getPlayerList()
                .getPlayer(Minecraft.getInstance().player.getUUID());
        registration(payload, PayloadRegistration.Direction.TO_SERVER).deliver(payload, new Context(sender));
        for (CustomPacketPayload other : payloads) sendToServer(other);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        registration(payload, PayloadRegistration.Direction.TO_CLIENT);
        player.connection.send(new ClientboundCustomPayloadPacket(payload));
        for (CustomPacketPayload other : payloads) sendToPlayer(player, other);
    }

    // The client's end: a payload from the server reaches its handler in the order the server sent it.
    public static void receive(CustomPacketPayload payload, Player player) {
        registration(payload, PayloadRegistration.Direction.TO_CLIENT).deliver(payload, new Context(player));
    }

    private static PayloadRegistration<?> registration(CustomPacketPayload payload, PayloadRegistration.Direction direction) {
        PayloadRegistration<?> registration = NetworkRegistry.get(payload.type().id());
        if (registration == null || registration.direction() != direction) {
            throw new IllegalStateException(payload.type().id() + " is not registered " + direction);
        }
        return registration;
    }
}
