// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.core;

/** A registry's type, used as the type argument of registry keys. */
public interface Registry<T> {
}
