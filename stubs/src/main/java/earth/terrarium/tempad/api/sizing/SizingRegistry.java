// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.sizing;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public final class SizingRegistry {
    public static final SizingRegistry INSTANCE = new SizingRegistry();

    private final Map<ResourceLocation, SizingType<?>> types = new LinkedHashMap<>();

    private SizingRegistry() {
        register(DynamicAngledPlacement.TYPE);
        register(FloorPlacementSettings.TYPE);
    }

    public void register(SizingType<?> type) {
        types.put(type.getId(), type);
    }

    public SizingType<?> get(ResourceLocation id) {
        return types.get(id);
    }
}
