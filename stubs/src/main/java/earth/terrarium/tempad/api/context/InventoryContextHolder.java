// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.context;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class InventoryContextHolder extends ContextHolder<Integer> {
    private final int slot;

    public InventoryContextHolder(int slot) {
        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }

    @Override
    public SyncableContext<Integer> getCtx(Player player) {
        return new SyncableContext<>(this, player) {
            @Override
            public ItemStack getStack() {
                return player.getInventory().getItem(slot);
            }

            @Override
            public void setStack(ItemStack stack) {
                player.getInventory().setItem(slot, stack);
            }
        };
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof InventoryContextHolder holder && holder.slot == slot;
    }

    @Override
    public int hashCode() {
        return slot;
    }

    @Override
    public String toString() {
        return "InventoryContextHolder[" + slot + "]";
    }
}
