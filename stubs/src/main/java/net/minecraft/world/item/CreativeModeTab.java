// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.item;

/** A creative inventory tab; the stand-in only names tabs by key. */
public class CreativeModeTab {
}
