// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final Player player;
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public int selected;

    public Inventory(Player player) {
        this.player = player;
    }

    /**
     * Only slots 0 to 35; Minecraft also reaches armour, offhand.
     */
    public void setItem(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    public ItemStack getItem(int slot) {
        return items.get(slot);
    }
}
