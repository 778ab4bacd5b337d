// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

public interface ItemLike {
    Item asItem();
}
