// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.network.registration;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class NetworkRegistry {
    private static final Map<ResourceLocation, PayloadRegistration<?>> PAYLOADS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    static synchronized void register(PayloadRegistration<?> registration) {
        // A repeated id replaces the earlier registration here; NeoForge throws on duplicate
        // payload ids.
        PAYLOADS.put(registration.type().id(), registration);
    }

    public static synchronized PayloadRegistration<?> get(ResourceLocation id) {
        return PAYLOADS.get(id);
    }

    public static synchronized Collection<PayloadRegistration<?>> all() {
        return List.copyOf(PAYLOADS.values());
    }
}
