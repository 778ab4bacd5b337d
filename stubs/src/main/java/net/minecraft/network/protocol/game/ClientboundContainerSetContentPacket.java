// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.protocol.game;

import java.util.List;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetContentPacket(List<ItemStack> items) implements Packet<Object> {
}
