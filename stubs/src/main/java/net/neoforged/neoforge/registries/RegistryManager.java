// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class RegistryManager {
    private static final Map<ResourceLocation, Map<ResourceLocation, Object>> REGISTRIES = new LinkedHashMap<>();

    private RegistryManager() {
    }

    public static synchronized <T> void register(ResourceKey<? extends Registry<T>> registry, ResourceLocation id, T value) {
        // A repeated id silently replaces the earlier value, whereas a vanilla registry throws on
        // a duplicate key.
        REGISTRIES.computeIfAbsent(registry.location(), ignored -> new LinkedHashMap<>()).put(id, value);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
        return (T) entries(registry.location()).get(id);
    }

    public static synchronized <T> ResourceLocation getKey(ResourceKey<? extends Registry<T>> registry, T value) {
        for (Map.Entry<ResourceLocation, Object> entry : entries(registry.location()).entrySet()) {
            if (entry.getValue() == value) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static synchronized List<ResourceLocation> registryNames() {
        return new ArrayList<>(REGISTRIES.keySet());
    }

    public static synchronized Map<ResourceLocation, Object> entries(ResourceLocation registryName) {
        return REGISTRIES.getOrDefault(registryName, Map.of());
    }
}
