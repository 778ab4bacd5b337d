// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.syncher;

/** The kind of a synced entity value; the stand-in copies values directly between sides. */
public interface EntityDataSerializer<T> {
}
