// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.network.registration.PayloadRegistration;

/**
 * Sends payloads through the connection the stand-in game installs ({@link #setConnection}); a payload
 * must have been registered for the direction it is sent in.
 */
public final class PacketDistributor {
    private static volatile Connection connection;

    private PacketDistributor() {
    }

    /** Carries payloads between the client and the server; the connection delivers them to their handlers. */
    public interface Connection {
        void sendToServer(PayloadRegistration<?> registration, CustomPacketPayload payload);

        void sendToPlayer(ServerPlayer player, PayloadRegistration<?> registration, CustomPacketPayload payload);
    }

    public static void setConnection(Connection newConnection) {
        connection = newConnection;
    }

    public static Connection getConnection() {
        return connection;
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Connection current = connected();
        current.sendToServer(registration(payload, PayloadRegistration.Direction.TO_SERVER), payload);
        for (CustomPacketPayload other : payloads) {
            current.sendToServer(registration(other, PayloadRegistration.Direction.TO_SERVER), other);
        }
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Connection current = connected();
        current.sendToPlayer(player, registration(payload, PayloadRegistration.Direction.TO_CLIENT), payload);
        for (CustomPacketPayload other : payloads) {
            current.sendToPlayer(player, registration(other, PayloadRegistration.Direction.TO_CLIENT), other);
        }
    }

    private static Connection connected() {
        Connection current = connection;
        if (current == null) {
            throw new IllegalStateException("No network connection");
        }
        return current;
    }

    private static PayloadRegistration<?> registration(CustomPacketPayload payload, PayloadRegistration.Direction direction) {
        PayloadRegistration<?> registration = NetworkRegistry.get(payload.type().id());
        if (registration == null || registration.direction() != direction) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered to be sent "
                    + (direction == PayloadRegistration.Direction.TO_SERVER ? "to the server" : "to a client"));
        }
        return registration;
    }
}
