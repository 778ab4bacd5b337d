// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.core;

public interface Registry<T> {
}
