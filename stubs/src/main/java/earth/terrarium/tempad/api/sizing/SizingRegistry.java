// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.sizing;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** The timedoor shape kinds by id; TEMPAD's own two are always there. */
public final class SizingRegistry {
    public static final SizingRegistry INSTANCE = new SizingRegistry();

    private final Map<ResourceLocation, SizingType<?>> types = new LinkedHashMap<>();

    private SizingRegistry() {
        register(DynamicAngledPlacement.TYPE);
        register(FloorPlacementSettings.TYPE);
    }

    public void register(SizingType<?> type) {
        if (types.containsKey(type.getId())) throw new IllegalArgumentException("Duplicate sizing type " + type.getId());
        types.put(type.getId(), type);
    }

    /** The type with this id, or null. */
    public SizingType<?> get(ResourceLocation id) {
        return types.get(id);
    }
}
