// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
