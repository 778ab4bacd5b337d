/*
 * Serves the portal list app from a TEMPad context. createContent reconciles the stack's records
 * against the server, stores the possibly rewritten stack back into the context, and packs the
 * holder and remaining entries into PortalListContent. createMenu wraps that same content, so
 * opening the menu always runs reconciliation first.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.api.app.TempadApp;
import earth.terrarium.tempad.api.context.SyncableContext;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public final class PortalListApp implements TempadApp<PortalListContent> {
    private final SyncableContext<?> ctx;

    public PortalListApp(SyncableContext<?> ctx) {
        this.ctx = ctx;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("app.tempad_addon.portals");
    }

    @Override
    public PortalListContent createContent(ServerPlayer player) {
        ItemStack stack = ctx.getStack();
        List<PortalEntry> entries = PortalList.active(stack, player.server);
        ctx.setStack(stack); // persists reconciliation before the client sees it
        return new PortalListContent(ctx.getHolder(), entries);
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // Casts to ServerPlayer, so this path expects a server-side player.
        return new PortalListMenu(id, inventory, Optional.of(createContent((ServerPlayer)player)));
    }
}
