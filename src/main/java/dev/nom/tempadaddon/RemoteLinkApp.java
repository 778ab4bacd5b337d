/*
 * Tempad app for the remote link. It builds TeleportData from the locations TempadLocations
 * provides for the player and this app's context, together with an empty optional and the
 * context's holder, and it opens a RemoteLinkMenu over that data.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.api.app.TempadApp;
import earth.terrarium.tempad.api.context.SyncableContext;
import earth.terrarium.tempad.api.locations.TempadLocations;
import earth.terrarium.tempad.common.apps.TeleportData;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class RemoteLinkApp implements TempadApp<TeleportData> {
    private final SyncableContext<?> ctx;
    public RemoteLinkApp(SyncableContext<?> ctx) {
        this.ctx = ctx;
    }
    @Override
    public Component getDisplayName() {
        return Component.translatable("app.tempad_addon.remote_link");
    }
    @Override
    public TeleportData createContent(ServerPlayer player) {
        return new TeleportData(TempadLocations.get(player, ctx), Optional.empty(), ctx.getHolder());
    }
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // The cast needs a ServerPlayer, so this works only on the server; content is rebuilt on
        // each open, so the list reflects the locations available at that moment.
        return new RemoteLinkMenu(id, inv, Optional.of(createContent((ServerPlayer) player)));
    }
}
