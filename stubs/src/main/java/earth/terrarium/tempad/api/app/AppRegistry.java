// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.app;

import earth.terrarium.tempad.api.context.SyncableContext;
import earth.terrarium.tempad.common.apps.SettingsApp;
import earth.terrarium.tempad.common.apps.TeleportApp;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

/** The Tempad's apps by id, in the order the Tempad lists them; TEMPAD's own teleport and settings apps come first. */
public final class AppRegistry {
    public static final AppRegistry INSTANCE = new AppRegistry();

    private final Map<ResourceLocation, AppProvider> apps = new LinkedHashMap<>();

    private AppRegistry() {
        register(ResourceLocation.fromNamespaceAndPath("tempad", "teleport"), (ctx, stationary) -> new TeleportApp(ctx));
        register(ResourceLocation.fromNamespaceAndPath("tempad", "settings"),
                (ctx, stationary) -> new SettingsApp(ctx, stationary));
    }

    public void register(ResourceLocation id, AppProvider provider) {
        apps.put(id, provider);
    }

    /** Opens an app on the player's Tempad; false when there is no such app or it is not available. */
    public boolean open(ServerPlayer player, SyncableContext<?> ctx, ResourceLocation id, boolean stationary) {
        AppProvider provider = apps.get(id);
        TempadApp<?> app = provider == null ? null : provider.invoke(ctx, stationary);
        if (app == null) return false;
        app.openMenu(player);
        return true;
    }
}
