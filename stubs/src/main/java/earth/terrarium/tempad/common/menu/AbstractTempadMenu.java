// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.menu;

import earth.terrarium.tempad.api.context.SyncableContext;
import earth.terrarium.tempad.common.apps.AppContent;
import earth.terrarium.tempad.common.registries.ModItems;
import java.util.Optional;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractTempadMenu<T extends AppContent<T>> extends AbstractContainerMenu {
    private final T appContent;
    private final SyncableContext<?> ctx;

    protected AbstractTempadMenu(int id, Inventory inventory, MenuType<?> type, Optional<T> content) {
        super(type, id);
        this.appContent = content.orElseThrow();
        this.ctx = appContent.getCtx().getCtx(inventory.player);
    }

    public T getAppContent() {
        return appContent;
    }

    public SyncableContext<?> getCtx() {
        return ctx;
    }

    /** Usable while the Tempad is still where it was. */
    @Override
    public boolean stillValid(Player player) {
        return player == ctx.getPlayer() && ctx.getStack().is(ModItems.INSTANCE.getTempad());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY;
    }
}
