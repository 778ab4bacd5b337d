/*
 * Server-side menu that lets the player shorten or lengthen a portal duration stored on the Tempad
 * stack by five seconds per button press. The new value is clamped, written back to the stack's
 * duration component and broadcast to the client.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.common.apps.BasicAppContent;
import earth.terrarium.tempad.common.menu.AbstractTempadMenu;
import earth.terrarium.tempad.common.registries.ModItems;

import java.util.Optional;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class PortalSettingsMenu extends AbstractTempadMenu<BasicAppContent> {
    public PortalSettingsMenu(int id, Inventory inv, Optional<BasicAppContent> content) {
        super(id, inv, PortalSettings.MENU.get(), content);
    }
    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Ignores clicks unless this menu is the player's open container and the button is 0
        // (shorter) or 1 (longer).
        if (player.containerMenu != this || (id != 0 && id != 1)) return false;
        ItemStack stack = getCtx().getStack();
        if (!stack.is(ModItems.INSTANCE.getTempad()) || !PortalSettings.hasUpgrade(stack)) return false;
        int change = id == 0 ? -5 : 5;
        // If seconds returns 30, button 1 gives 35 and button 0 gives 25, before clampSeconds
        // bounds the result.
        int duration = PortalSettings.clampSeconds(PortalSettings.seconds(stack) + change);
        stack.set(PortalSettings.DURATION.get(), duration);
        getCtx().setStack(stack);
        broadcastChanges();
        return true;
    }
}
