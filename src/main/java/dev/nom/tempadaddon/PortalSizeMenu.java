/*
 * Server-side menu that sets the portal size stored on a Tempad stack from button clicks. Ids 0, 1
 * and 2 pick fixed presets, and ids whose top four bits equal a custom flag carry a packed width
 * and height. The chosen size is validated, written to the stack's size component and broadcast to
 * the client.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.common.apps.BasicAppContent;
import earth.terrarium.tempad.common.menu.AbstractTempadMenu;
import earth.terrarium.tempad.common.registries.ModItems;

import java.util.Optional;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PortalSizeMenu extends AbstractTempadMenu<BasicAppContent> {
    public PortalSizeMenu(int id, Inventory inv, Optional<BasicAppContent> content) {
        super(id, inv, PortalSize.MENU.get(), content);
    }
    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (player.containerMenu != this) return false;
        ItemStack stack = getCtx().getStack();
        if (!stack.is(ModItems.INSTANCE.getTempad()) || !PortalSize.hasUpgrade(stack)) return false;
        int size;
        if (id == 0) size = PortalSize.NARROW;
        else if (id == 1) size = PortalSize.NORMAL;
        else if (id == 2) size = PortalSize.WIDE;
        else if ((id & 0xF000_0000) == PortalSize.CUSTOM_FLAG) {
            // Custom size: the button id carries the packed width and height
            size = PortalSize.ENCODING_V3 | PortalSize.CUSTOM_MODE | (id & PortalSize.SIZE_MASK);
            if (!PortalSize.valid(PortalSize.width(size), PortalSize.height(size))) return false;
        } else return false;
        if (!PortalSize.valid(PortalSize.width(size), PortalSize.height(size))) return false;
        // NORMAL is stored by removing the component, so a stack at the normal size carries no
        // size entry at all.
        if (size == PortalSize.NORMAL) stack.remove(PortalSize.SIZE.get());
        else stack.set(PortalSize.SIZE.get(), size);
        getCtx().setStack(stack);
        broadcastChanges();
        return true;
    }
}
