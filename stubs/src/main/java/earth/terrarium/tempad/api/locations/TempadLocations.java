// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.locations;

import earth.terrarium.tempad.api.context.SyncableContext;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

// TEMPAD's own provider, tempad:default, keeps the locations a player saved in the player's persistent data.
public final class TempadLocations {
    public static final ResourceLocation DEFAULT = ResourceLocation.fromNamespaceAndPath("tempad", "default");
    private static final String SAVED_KEY = "tempad_locations";
    public static final TempadLocations INSTANCE = new TempadLocations();

    private final Map<ResourceLocation, BiFunction<Player, SyncableContext<?>, LocationHandler>> providers =
            new LinkedHashMap<>();

    private TempadLocations() {
        providers.put(DEFAULT, (player, ctx) -> new SavedLocations(player));
    }

    // Null when there is no such provider.
    public LocationHandler get(Player player, SyncableContext<?> ctx, ResourceLocation providerId) {
        var provider = providers.get(providerId);
        return provider == null ? null : provider.apply(player, ctx);
    }

    public static Map<ResourceLocation, Map<UUID, NamedGlobalVec3>> get(Player player, SyncableContext<?> ctx) {
        Map<ResourceLocation, Map<UUID, NamedGlobalVec3>> all = new LinkedHashMap<>();
        INSTANCE.providers.forEach((id, provider) -> all.put(id, Collections.unmodifiableMap(new LinkedHashMap<>(provider.apply(player, ctx).getLocations()))));
        return all;
    }

    private record SavedLocations(Player player) implements LocationHandler {
        private CompoundTag saved() {
            CompoundTag data = player.getPersistentData();
            if (!data.contains(SAVED_KEY)) data.put(SAVED_KEY, new CompoundTag());
            return data.getCompound(SAVED_KEY);
        }

        @Override
        public Map<UUID, NamedGlobalVec3> getLocations() {
            Map<UUID, NamedGlobalVec3> locations = new LinkedHashMap<>();
            CompoundTag saved = saved();
            for (String key : saved.getAllKeys()) locations.put(UUID.fromString(key), NamedGlobalVec3.load(saved.getCompound(key)));
            return locations;
        }

        @Override
        public UUID addLocation(NamedGlobalVec3 location) {
            UUID id = UUID.randomUUID();
            saved().put(id.toString(), location.save());
            return id;
        }
    }
}
