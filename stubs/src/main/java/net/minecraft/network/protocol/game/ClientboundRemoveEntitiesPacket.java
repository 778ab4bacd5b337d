// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.protocol.game;

import java.util.Set;
import net.minecraft.network.protocol.Packet;

public record ClientboundRemoveEntitiesPacket(Set<Integer> ids) implements Packet<Object> {
}
