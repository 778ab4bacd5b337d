// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.registries;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * The stand-in's game registries: one plain map (id to value, in registration order) per registry key,
 * filled through {@link RegisterEvent} (and directly by the host stand-in for its own entries).
 */
public final class RegistryManager {
    private static final Map<ResourceLocation, Map<ResourceLocation, Object>> REGISTRIES = new LinkedHashMap<>();

    private RegistryManager() {
    }

    public static synchronized <T> void register(ResourceKey<? extends Registry<T>> registry, ResourceLocation id, T value) {
        if (value == null) {
            throw new NullPointerException("Null value for " + id + " in " + registry.location());
        }
        Map<ResourceLocation, Object> entries = REGISTRIES.computeIfAbsent(registry.location(), ignored -> new LinkedHashMap<>());
        if (entries.containsKey(id)) {
            throw new IllegalStateException(id + " is already registered in " + registry.location());
        }
        entries.put(id, value);
    }

    /** The value registered under an id, or null. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(ResourceKey<? extends Registry<T>> registry, ResourceLocation id) {
        Map<ResourceLocation, Object> entries = REGISTRIES.get(registry.location());
        return entries == null ? null : (T) entries.get(id);
    }

    /** The id a value is registered under, or null. */
    public static synchronized <T> ResourceLocation getKey(ResourceKey<? extends Registry<T>> registry, T value) {
        Map<ResourceLocation, Object> entries = REGISTRIES.get(registry.location());
        if (entries != null) {
            for (Map.Entry<ResourceLocation, Object> entry : entries.entrySet()) {
                if (entry.getValue() == value) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /** A copy of one registry's entries, in registration order. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> Map<ResourceLocation, T> entries(ResourceKey<? extends Registry<T>> registry) {
        Map<ResourceLocation, Object> entries = REGISTRIES.get(registry.location());
        return entries == null ? Map.of() : Collections.unmodifiableMap(new LinkedHashMap<>((Map<ResourceLocation, T>) (Map<?, ?>) entries));
    }

    /** The names of the registries that have entries, in the order they got their first one. */
    public static synchronized List<ResourceLocation> registryNames() {
        return new ArrayList<>(REGISTRIES.keySet());
    }

    /** A copy of a registry's entries by the registry's name (for printing). */
    public static synchronized Map<ResourceLocation, Object> entries(ResourceLocation registryName) {
        Map<ResourceLocation, Object> entries = REGISTRIES.get(registryName);
        return entries == null ? Map.of() : Collections.unmodifiableMap(new LinkedHashMap<>(entries));
    }
}
