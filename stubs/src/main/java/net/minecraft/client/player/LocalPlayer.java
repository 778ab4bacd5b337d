// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.protocol.game.ServerboundContainerClosePacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class LocalPlayer extends Player {
    private final Minecraft minecraft;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile profile) {
        super(level, profile);
        this.minecraft = minecraft;
    }

    @Override
    public boolean isCreative() {
        return minecraft.gameMode != null && minecraft.gameMode.getPlayerMode() == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return minecraft.gameMode != null && minecraft.gameMode.getPlayerMode() == GameType.SPECTATOR;
    }

    /** Closes the open menu here and on the server. */
    public void closeContainer() {
        if (containerMenu != null && minecraft.getConnection() != null) {
            minecraft.getConnection().getServerConnection().handleContainerClose(
                new ServerboundContainerClosePacket(containerMenu.containerId));
        }
        clientSideCloseContainer();
    }

    public void clientSideCloseContainer() {
        // Minecraft resets containerMenu to the player's inventory menu rather than to null.
        containerMenu = null;
        minecraft.setScreen(null);
    }
}
