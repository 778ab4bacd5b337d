// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.apps;

import earth.terrarium.tempad.api.app.TempadApp;
import earth.terrarium.tempad.api.context.SyncableContext;
import earth.terrarium.tempad.api.locations.TempadLocations;
import earth.terrarium.tempad.common.registries.ModMenus;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class TeleportApp implements TempadApp<TeleportData> {
    private final SyncableContext<?> ctx;

    public TeleportApp(SyncableContext<?> ctx) {
        this.ctx = ctx;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("app.tempad.teleport");
    }

    @Override
    public TeleportData createContent(ServerPlayer player) {
        return new TeleportData(TempadLocations.get(player, ctx), Optional.empty(), ctx.getHolder());
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new ModMenus.TeleportMenu(id, inventory, Optional.of(createContent((ServerPlayer) player)));
    }
}
