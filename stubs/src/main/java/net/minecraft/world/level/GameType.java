// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
