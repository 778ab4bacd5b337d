// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.context;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class SyncableContext<T> {
    private final ContextHolder<T> holder;
    private final Player player;

    protected SyncableContext(ContextHolder<T> holder, Player player) {
        this.holder = holder;
        this.player = player;
    }

    public ContextHolder<T> getHolder() {
        return holder;
    }

    public Player getPlayer() {
        return player;
    }

    public abstract ItemStack getStack();

    public abstract void setStack(ItemStack stack);
}
