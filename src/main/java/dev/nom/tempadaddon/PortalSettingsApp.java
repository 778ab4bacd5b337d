/*
 * Provides the portal settings app for a TEMPad context. Both createContent and createMenu build a
 * BasicAppContent from the context's holder with false as its second argument; no duration or cost
 * is put into this content.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.api.app.TempadApp;
import earth.terrarium.tempad.api.context.SyncableContext;
import earth.terrarium.tempad.common.apps.BasicAppContent;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class PortalSettingsApp implements TempadApp<BasicAppContent> {
    private final SyncableContext<?> ctx;

    public PortalSettingsApp(SyncableContext<?> ctx) {
        this.ctx = ctx;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("app.tempad_addon.portal_settings");
    }

    @Override
    public BasicAppContent createContent(ServerPlayer player) {
        return new BasicAppContent(ctx.getHolder(), false);
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        // Builds the same content as createContent directly, without needing a ServerPlayer.
        return new PortalSettingsMenu(id, inventory, Optional.of(new BasicAppContent(ctx.getHolder(), false)));
    }
}
