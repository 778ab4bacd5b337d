// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.apps;

import earth.terrarium.tempad.api.app.TempadApp;
import earth.terrarium.tempad.api.context.SyncableContext;
import earth.terrarium.tempad.common.registries.ModMenus;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public final class SettingsApp implements TempadApp<BasicAppContent> {
    private final SyncableContext<?> ctx;
    private final boolean stationary;

    public SettingsApp(SyncableContext<?> ctx, boolean stationary) {
        this.ctx = ctx;
        this.stationary = stationary;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("app.tempad.settings");
    }

    @Override
    public BasicAppContent createContent(ServerPlayer player) {
        return new BasicAppContent(ctx.getHolder(), stationary);
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
        return new ModMenus.SettingsMenu(id, inventory, Optional.of(createContent((ServerPlayer) player)));
    }
}
