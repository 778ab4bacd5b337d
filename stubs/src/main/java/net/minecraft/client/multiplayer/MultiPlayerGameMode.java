// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.world.level.GameType;

/** The client's side of the game mode and of the actions it sends the server. */
public class MultiPlayerGameMode {
    private final ClientPacketListener connection;
    private GameType localPlayerMode = GameType.SURVIVAL;

    public MultiPlayerGameMode(ClientPacketListener connection) {
        this.connection = connection;
    }

    /** Presses button {@code buttonId} of the open menu on the server. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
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
