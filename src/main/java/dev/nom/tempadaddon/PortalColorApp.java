/*
 * Tempad app for choosing the portal color. It gives a translated name, and both its content and
 * its menu wrap the context's holder, so the data sent and the PortalColorMenu opened describe the
 * same tempad.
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

public final class PortalColorApp implements TempadApp<BasicAppContent> {
    private final SyncableContext<?> ctx;

    public PortalColorApp(SyncableContext<?> ctx) { this.ctx = ctx; }

    public Component getDisplayName() { return Component.translatable("app.tempad_addon.portal_colors"); }

    @Override
    public BasicAppContent createContent(ServerPlayer player) { return new BasicAppContent(ctx.getHolder(), false); }

    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        return new PortalColorMenu(containerId, inventory, Optional.of(new BasicAppContent(ctx.getHolder(), false)));
    }
}
