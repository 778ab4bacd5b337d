/*
 * Server handler for the color app's buttons. Each button id encodes an action on the tempad's
 * color component, and the changed stack is written back and synced.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.common.apps.BasicAppContent;
import earth.terrarium.tempad.common.menu.AbstractTempadMenu;
import earth.terrarium.tempad.common.registries.ModItems;

import java.util.Optional;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PortalColorMenu extends AbstractTempadMenu<BasicAppContent> {
    /**
     * Ids with this top byte carry an RGB value in the low 24 bits, which keeps colors apart from
     * ids 0 and 1. For example, 0x01FF8800 sets 0xFF8800, and black is sent as 0x01000000.
     */
    public static final int SET_COLOR_FLAG = 0x0100_0000;
    public static final int SET_RAINBOW_BUTTON_ID = 1;

    public PortalColorMenu(int containerId, Inventory inventory, Optional<BasicAppContent> content) {
        super(containerId, inventory, PortalColors.MENU.get(), content);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ignores clicks unless this is the player's open menu and the stack is a tempad with the
        // lens upgrade.
        if (player.containerMenu != this) return false;
        ItemStack stack = getCtx().getStack();
        if (!stack.is(ModItems.INSTANCE.getTempad()) || !PortalColors.hasUpgrade(stack)) return false;
        // Id 0 clears the color and id 1 stores the rainbow marker. Ids with any other top byte
        // return false and leave the stack unchanged.
        if (id == 0) stack.remove(PortalColors.COLOR.get());
        else if (id == SET_RAINBOW_BUTTON_ID) stack.set(PortalColors.COLOR.get(), PortalColors.RAINBOW);
        else if ((id & 0xFF00_0000) == SET_COLOR_FLAG) stack.set(PortalColors.COLOR.get(), id & 0x00FF_FFFF);
        else return false;
        getCtx().setStack(stack);
        broadcastChanges();
        return true;
    }
}
