/*
 * Serves a Tempad menu listing portal entries, where a button click carrying an entry's index asks
 * PortalList to close that portal. Each entry has a synced state slot (open, pending, closed or
 * failed). A click sets the slot to pending, and the close callback then sets closed or failed; on
 * success it also removes the entry from the Tempad stack.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.common.menu.AbstractTempadMenu;
import earth.terrarium.tempad.common.registries.ModItems;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public final class PortalListMenu extends AbstractTempadMenu<PortalListContent> {
    public static final int OPEN = 0;
    public static final int PENDING = 1;
    public static final int CLOSED = 2;
    public static final int FAILED = 3;

    // Per-entry close state, synced to the client through data slots.
    private final ContainerData closeStates = new SimpleContainerData(getAppContent().entries().size());

    public PortalListMenu(int id, Inventory inventory, Optional<PortalListContent> content) {
        super(id, inventory, PortalList.MENU.get(), content);
        addDataSlots(closeStates);
    }

    public int closeState(int index) {
        return closeStates.get(index);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (!(player instanceof ServerPlayer serverPlayer) || player.containerMenu != this) return false;
        // Rejects out-of-range indices and entries that are pending or closed, so a failed entry
        // can be clicked again.
        if (id < 0 || id >= getAppContent().entries().size() || closeState(id) == PENDING || closeState(id) == CLOSED) return false;
        ItemStack stack = getCtx().getStack();
        if (!stack.is(ModItems.INSTANCE.getTempad())) return false;
        PortalEntry entry = getAppContent().entries().get(id);
        // Set before the close request so a repeated click is refused while the callback is
        // outstanding.
        closeStates.set(id, PENDING);
        if (!PortalList.close(stack, entry, serverPlayer.server, success -> {
            if (success) {
                // The stack is read again because it may have changed since the click.
                ItemStack current = getCtx().getStack();
                if (current.is(ModItems.INSTANCE.getTempad())) {
                    PortalList.remove(current, entry.id());
                    getCtx().setStack(current);
                }
            }
            closeStates.set(id, success ? CLOSED : FAILED);
            // The menu may have been closed before this callback runs.
            if (player.containerMenu == this) broadcastChanges();
        })) {
            // A false return means the close never started, so the entry is marked failed at once.
            closeStates.set(id, FAILED);
            broadcastChanges();
            return false;
        }
        broadcastChanges();
        return true;
    }

}
