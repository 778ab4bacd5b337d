// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.apps;

import com.teamresourceful.bytecodecs.base.ByteCodec;
import com.teamresourceful.bytecodecs.base.object.ObjectByteCodec;
import earth.terrarium.tempad.api.context.ContextHolder;
import earth.terrarium.tempad.api.locations.NamedGlobalVec3;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public final class TeleportData extends AppContent<TeleportData> {
    public static final Companion Companion = new Companion();

    private final Map<ResourceLocation, Map<UUID, NamedGlobalVec3>> locations;
    private final Optional<UUID> favorite;

    public TeleportData(Map<ResourceLocation, Map<UUID, NamedGlobalVec3>> locations, Optional<UUID> favorite,
                        ContextHolder<?> ctx) {
        super(ctx, false, Companion.getCodec());
        this.locations = locations;
        this.favorite = favorite;
    }

    public Map<ResourceLocation, Map<UUID, NamedGlobalVec3>> getLocations() {
        return locations;
    }

    public Optional<UUID> getFavorite() {
        return favorite;
    }

    public static final class Companion {
        private static final ByteCodec<ResourceLocation> ID =
                ByteCodec.STRING.map(ResourceLocation::parse, ResourceLocation::toString);
        private static final ByteCodec<TeleportData> CODEC = ObjectByteCodec.create(
                ByteCodec.mapOf(ID, ByteCodec.mapOf(ByteCodec.UUID, NamedGlobalVec3.Companion.getByteCodec()))
                        .fieldOf(TeleportData::getLocations),
                ByteCodec.UUID.optionalOf().fieldOf(TeleportData::getFavorite),
                ContextHolder.Companion.getCodec().fieldOf(AppContent::getCtx),
                TeleportData::new);

        private Companion() {
        }

        public ByteCodec<TeleportData> getCodec() {
            return CODEC;
        }
    }
}
