// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.context;

import com.teamresourceful.bytecodecs.base.ByteCodec;
import net.minecraft.world.entity.player.Player;

public abstract class ContextHolder<T> {
    public static final Companion Companion = new Companion();

    public abstract SyncableContext<T> getCtx(Player player);

    public static final class Companion {
        private static final ByteCodec<ContextHolder<?>> CODEC = ByteCodec.INT.map(InventoryContextHolder::new,
                holder -> ((InventoryContextHolder) holder).getSlot());

        private Companion() {
        }

        public ByteCodec<ContextHolder<?>> getCodec() {
            return CODEC;
        }
    }
}
