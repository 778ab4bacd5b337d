// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, MISC
}
