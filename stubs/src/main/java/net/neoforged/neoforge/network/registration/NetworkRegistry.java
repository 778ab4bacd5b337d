// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.network.registration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Every payload registered through a {@link PayloadRegistrar}, by payload id. */
public final class NetworkRegistry {
    private static final Map<ResourceLocation, PayloadRegistration<?>> PAYLOADS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    static synchronized void register(PayloadRegistration<?> registration) {
        ResourceLocation id = registration.type().id();
        if (PAYLOADS.containsKey(id)) {
            throw new IllegalStateException("Payload " + id + " registered twice");
        }
        PAYLOADS.put(id, registration);
    }

    /** The registration of a payload id, or null. */
    public static synchronized PayloadRegistration<?> get(ResourceLocation id) {
        return PAYLOADS.get(id);
    }

    public static synchronized Collection<PayloadRegistration<?>> all() {
        return Collections.unmodifiableList(new ArrayList<>(PAYLOADS.values()));
    }
}
