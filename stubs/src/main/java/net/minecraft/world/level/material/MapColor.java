// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.level.material;

public record MapColor(int col) {
    public static final MapColor COLOR_ORANGE = new MapColor(0xD87F33);
}
