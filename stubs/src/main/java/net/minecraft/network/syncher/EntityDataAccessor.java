// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.syncher;

public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
