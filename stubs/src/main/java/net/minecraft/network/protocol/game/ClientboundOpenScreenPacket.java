// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.MenuType;

/** Opens a menu on the client; the data are the extra bytes the server wrote for the client's menu. */
public record ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title,
                                          RegistryFriendlyByteBuf data) implements Packet<Object> {
}
