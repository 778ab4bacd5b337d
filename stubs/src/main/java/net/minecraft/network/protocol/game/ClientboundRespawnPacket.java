// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/** The player now is in another dimension: the client changes its level view. */
public record ClientboundRespawnPacket(ResourceKey<Level> dimension) implements Packet<Object> {
}
