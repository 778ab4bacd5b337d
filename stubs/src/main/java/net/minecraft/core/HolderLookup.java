// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.core;

public interface HolderLookup {
    /** Access to the registries while saving and loading; the stand-in's registries are global. */
    interface Provider {
    }
}
