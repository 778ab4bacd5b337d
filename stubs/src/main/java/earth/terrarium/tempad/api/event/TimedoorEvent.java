// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.event;

import com.mojang.authlib.GameProfile;
import earth.terrarium.tempad.api.context.SyncableContext;
import earth.terrarium.tempad.common.entity.TimedoorEntity;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class TimedoorEvent extends Event {
    private final TimedoorEntity entity;
    private Component errorMessage;

    protected TimedoorEvent(TimedoorEntity entity) {
        this.entity = entity;
    }

    public TimedoorEntity getEntity() {
        return entity;
    }

    public Component getErrorMessage() {
        return errorMessage;
    }

    // Refuses the opening with a message for the player.
    public void fail(Component message) {
        errorMessage = message;
        ((ICancellableEvent) this).setCanceled(true);
    }

    // Posted before the timedoor is added to the level.
    public static final class OpenWithItem extends TimedoorEvent implements ICancellableEvent {
        private final GameProfile opener;
        private final SyncableContext<?> tempadCtx;

        public OpenWithItem(TimedoorEntity entity, GameProfile opener, SyncableContext<?> tempadCtx,
                            ResourceLocation providerId, UUID locationId) {
            super(entity);
            this.opener = opener;
            this.tempadCtx = tempadCtx;
        }

        public GameProfile getOpener() {
            return opener;
        }

        public SyncableContext<?> getTempadCtx() {
            return tempadCtx;
        }
    }

    // A timedoor opened without a Tempad in hand, such as the far end of a link.
    public static final class Open extends TimedoorEvent implements ICancellableEvent {
        public Open(TimedoorEntity entity, ResourceLocation providerId, UUID locationId, GameProfile opener) {
            super(entity);
        }
    }

    // Posted just before the timedoor whose closing time ran out is removed.
    public static final class Close extends TimedoorEvent {
        public Close(TimedoorEntity entity) {
            super(entity);
        }
    }
}
