// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.protocol;

/** A packet the server sends to a client. */
public interface Packet<T> {
}
