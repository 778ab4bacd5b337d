// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.server.network;

import java.util.ArrayDeque;
import java.util.Queue;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;

/** The server's end of a player's connection: packets sent wait in a queue for the client. */
public class ServerGamePacketListenerImpl {
    private final Queue<Packet<?>> sent = new ArrayDeque<>();
    public final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet<?> packet) {
        sent.add(packet);
    }

    public Packet<?> pollSent() {
        return sent.poll();
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        // The player moves at once and no position packet is sent here; Minecraft sends one and
        // waits for the client to confirm it before it accepts moves.
        player.moveTo(x, y, z, yRot, xRot);
    }

    public void handleMovePlayer(ServerboundMovePlayerPacket packet) {
        if (!Double.isFinite(packet.x()) || !Double.isFinite(packet.y()) || !Double.isFinite(packet.z())) return;
        player.absMoveTo(packet.x(), packet.y(), packet.z(), packet.yRot(), packet.xRot());
    }

    public void handleContainerButtonClick(ServerboundContainerButtonClickPacket packet) {
        var menu = player.containerMenu;
        if (menu != null && menu.containerId == packet.containerId() && menu.stillValid(player)
                && menu.clickMenuButton(player, packet.buttonId())) {
            menu.broadcastChanges();
        }
    }

    public void handleContainerClose(ServerboundContainerClosePacket packet) {
        if (player.containerMenu != null && player.containerMenu.containerId == packet.containerId()) {
            player.closeContainer();
        }
    }
}
