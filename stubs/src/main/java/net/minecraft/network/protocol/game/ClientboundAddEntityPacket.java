// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

/** An entity the client sees: the client makes or updates its own copy from the entity's type, place and synced data. */
public record ClientboundAddEntityPacket(Entity entity) implements Packet<Object> {
}
