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

/** Events about a timedoor, posted on {@code NeoForge.EVENT_BUS}. */
public abstract class TimedoorEvent extends Event {
    private final TimedoorEntity entity;

    protected TimedoorEvent(TimedoorEntity entity) {
        this.entity = entity;
    }

    public TimedoorEntity getEntity() {
        return entity;
    }

    /** A timedoor opened with a Tempad, before it is added to the level; cancel it (or {@link #fail}) to refuse it. */
    public static final class OpenWithItem extends TimedoorEvent implements ICancellableEvent {
        private final GameProfile opener;
        private final SyncableContext<?> tempadCtx;
        private final ResourceLocation providerId;
        private final UUID locationId;
        private Component errorMessage;

        public OpenWithItem(TimedoorEntity entity, GameProfile opener, SyncableContext<?> tempadCtx,
                            ResourceLocation providerId, UUID locationId) {
            super(entity);
            this.opener = opener;
            this.tempadCtx = tempadCtx;
            this.providerId = providerId;
            this.locationId = locationId;
        }

        public GameProfile getOpener() {
            return opener;
        }

        public SyncableContext<?> getTempadCtx() {
            return tempadCtx;
        }

        public ResourceLocation getProviderId() {
            return providerId;
        }

        public UUID getLocationId() {
            return locationId;
        }

        public Component getErrorMessage() {
            return errorMessage;
        }

        /** Refuses the opening with a message for the player. */
        public void fail(Component message) {
            errorMessage = message;
            setCanceled(true);
        }
    }

    /** A timedoor opened without a Tempad in hand (such as the far end of a link); cancel it to refuse it. */
    public static final class Open extends TimedoorEvent implements ICancellableEvent {
        private final ResourceLocation providerId;
        private final UUID locationId;
        private final GameProfile opener;
        private Component errorMessage;

        public Open(TimedoorEntity entity, ResourceLocation providerId, UUID locationId, GameProfile opener) {
            super(entity);
            this.providerId = providerId;
            this.locationId = locationId;
            this.opener = opener;
        }

        public ResourceLocation getProviderId() {
            return providerId;
        }

        public UUID getLocationId() {
            return locationId;
        }

        public GameProfile getOpener() {
            return opener;
        }

        public Component getErrorMessage() {
            return errorMessage;
        }

        public void fail(Component message) {
            errorMessage = message;
            setCanceled(true);
        }
    }

    /** A timedoor whose closing time ran out, just before it is removed. */
    public static final class Close extends TimedoorEvent {
        public Close(TimedoorEntity entity) {
            super(entity);
        }
    }
}
