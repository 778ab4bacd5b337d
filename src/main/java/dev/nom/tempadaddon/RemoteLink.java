/*
 * Wires up the remote link feature. It registers the module item, a menu type whose content is
 * serialized with TeleportData's codec, and a Tempad app that is offered only on a non-stationary
 * Tempad carrying the remote link upgrade. It also flattens TeleportData's provider-to-location
 * map into a sorted, capped list with the player's own position first, and it resolves a picked
 * entry to a live position.
 */
package dev.nom.tempadaddon;

import com.teamresourceful.resourcefullib.common.menu.MenuContentHelper;

import earth.terrarium.tempad.api.app.AppRegistry;
import earth.terrarium.tempad.api.context.SyncableContext;
import earth.terrarium.tempad.api.locations.LocationHandler;
import earth.terrarium.tempad.api.locations.NamedGlobalVec3;
import earth.terrarium.tempad.api.locations.NamedGlobalVec3Kt;
import earth.terrarium.tempad.api.locations.TempadLocations;
import earth.terrarium.tempad.api.tva_device.UpgradeHandler;
import earth.terrarium.tempad.api.tva_device.UpgradeHandlerKt;
import earth.terrarium.tempad.common.apps.TeleportData;
import earth.terrarium.tempad.common.utils.RecordCodecMenuContentSerializer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class RemoteLink {
    public static final ResourceLocation APP_ID = ResourceLocation.fromNamespaceAndPath("tempad_addon", "remote_link");
    /**
     * The upgrade shares the app's id, so hasUpgrade checks for the same key the app is registered
     * under.
     */
    public static final ResourceLocation UPGRADE_ID = APP_ID;
    /**
     * Marker provider for the own-position entry; resolve and Location.name test for it before any
     * real provider lookup.
     */
    private static final ResourceLocation HERE = ResourceLocation.fromNamespaceAndPath("tempad_addon", "here");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tempad_addon");
    public static final DeferredItem<Item> MODULE = ITEMS.register(
            "remote_link", () -> new RemoteLinkItem(new Item.Properties())
    );
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "tempad_addon");
    public static final DeferredHolder<MenuType<?>, MenuType<RemoteLinkMenu>> MENU = MENUS.register(
            "remote_link", () -> MenuContentHelper.create(
                    RemoteLinkMenu::new,
                    new RecordCodecMenuContentSerializer<>(TeleportData.Companion.getCodec())
            )
    );
    private RemoteLink() {}
    public static void registerApp() {
        // Returning null hides the app when the holder is stationary or when the stack lacks the
        // upgrade.
        AppRegistry.INSTANCE.register(APP_ID, (ctx, stationary) -> stationary || !hasUpgrade(ctx.getStack()) ? null
                : new RemoteLinkApp(ctx));
    }
    public static boolean hasUpgrade(ItemStack stack) {
        UpgradeHandler upgrades = UpgradeHandlerKt.getUpgrades(stack);
        return upgrades != null && upgrades.contains(UPGRADE_ID);
    }
    public static List<Location> locations(TeleportData content) {
        List<Location> result = new ArrayList<>();
        content.getLocations().forEach((provider, locations) -> locations.forEach((id, location) ->
                result.add(new Location(provider, id, location))));
        // Sorting by provider id and then by location id, both compared as strings, gives the same
        // order on every call whatever the map's iteration order.
        result.sort(Comparator.comparing((Location location) -> location.provider().toString())
                .thenComparing(location -> location.id().toString()));
        // Caps the real entries at 512 before the own-position entry is added, so the list holds
        // at most 513. For example, 600 locations are cut to the first 512 in sorted order.
        if (result.size() > 512) result.subList(512, result.size()).clear();
        // The player's own position is always offered first
        result.add(0, new Location(HERE, new UUID(0, 0), NamedGlobalVec3.Companion.getNowhere()));
        return List.copyOf(result);
    }

    public static NamedGlobalVec3 resolve(ServerPlayer player, SyncableContext<?> ctx, Location location) {
        // The own-position entry ignores its stored id and preview and resolves to where the
        // player stands right now.
        if (location.provider().equals(HERE)) return NamedGlobalVec3Kt.getNamedGlobalVec3(player);
        LocationHandler handler = TempadLocations.INSTANCE.get(player, ctx, location.provider());
        // Returns null when TempadLocations has no handler for the provider; otherwise the handler
        // looks up the id.
        return handler == null ? null : handler.get(location.id());
    }
    public record Location(ResourceLocation provider, UUID id, NamedGlobalVec3 preview) {
        /**
         * The own-position entry gets a translated label because its preview is only the nowhere
         * placeholder.
         */
        public Component name() {
            return provider.equals(HERE)
                    ? Component.translatable("screen.tempad_addon.remote_here")
                    : preview.getName();
        }
    }
}
