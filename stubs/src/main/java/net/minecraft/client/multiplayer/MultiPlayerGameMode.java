// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.world.level.GameType;

public class MultiPlayerGameMode {
    private final ClientPacketListener connection;
    private GameType localPlayerMode = GameType.SURVIVAL;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    public void handleInventoryButtonClick(int containerId, int buttonId) {
        // The packet goes straight to the server handler, not over a network connection.
        connection.getServerConnection().handleContainerButtonClick(
            new ServerboundContainerButtonClickPacket(containerId, buttonId));
    }

    public GameType getPlayerMode() {
        return localPlayerMode;
    }

    public void setLocalMode(GameType mode) {
        this.localPlayerMode = mode;
    }
}
