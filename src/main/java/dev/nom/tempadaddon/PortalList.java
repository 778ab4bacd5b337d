/*
 * Keeps a per-stack list of portal records in the item's custom data, capped at 128 entries, and
 * reconciles it against live timedoor entities on the server. read and write convert between the
 * stored list tag and PortalEntry objects. active drops records whose portal is missing from a
 * loaded chunk and writes back only when something changed; add and remove build on read, write
 * and active. close only checks that the record exists and hands it to PortalCloseRequests, while
 * beginClosing is what flags an entity and starts its closing animation. It also registers the
 * list app and its menu, and moves the app ahead of TEMPad's settings app.
 */
package dev.nom.tempadaddon;

import com.teamresourceful.resourcefullib.common.menu.MenuContentHelper;

import earth.terrarium.tempad.api.app.AppProvider;
import earth.terrarium.tempad.api.app.AppRegistry;
import earth.terrarium.tempad.common.entity.TimedoorEntity;
import earth.terrarium.tempad.common.utils.RecordCodecMenuContentSerializer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Owns the portal list: custom-data persistence, the stale-entry filter, and
 * the manual-close flag.
 */
public final class PortalList {
    /**
     * Closing time set when a close begins; beginClosing skips portals already closing within this
     * many ticks.
     */
    private static final int CLOSING_ANIMATION_TICKS = 15;
    /**
     * Flag stored in the entity's persistent data when a close goes through beginClosing.
     */
    private static final String MANUAL_CLOSE_KEY = "tempad_addon_manual_close";

    public static final ResourceLocation APP_ID =
            ResourceLocation.fromNamespaceAndPath("tempad_addon", "portals");
    private static final String DATA_KEY = "tempad_addon_portals";
    /**
     * Enforced both in read and in add, so a stack never yields more than this many entries.
     */
    private static final int MAX_ENTRIES = 128;

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(
            Registries.MENU,
            "tempad_addon");

    /**
     * Menu type whose content is sent with PortalListContent.CODEC.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<PortalListMenu>> MENU = MENUS.register(
            "portals",
            () -> MenuContentHelper.create(
                    PortalListMenu::new,
                    new RecordCodecMenuContentSerializer<>(PortalListContent.CODEC)
            )
    );

    private PortalList() {}

    public static void registerApp() {
        // The provider returns null for stationary contexts, so the list is only built for a held
        // device.
        AppRegistry.INSTANCE.register(APP_ID, (ctx, stationary) -> stationary ? null : new PortalListApp(ctx));
        positionAppBeforeSettings();
    }

    /**
     * Reorders TEMPad's app registry through reflection so this app sits
     * directly before TEMPad's settings app.
     */
    private static void positionAppBeforeSettings() {
        try {
            Field appsField = AppRegistry.class.getDeclaredField("apps");
            appsField.setAccessible(true);
            @SuppressWarnings("unchecked")
            Map<ResourceLocation, AppProvider> apps =
                    (Map<ResourceLocation, AppProvider>) appsField.get(AppRegistry.INSTANCE);
            // Rebuilds the map in iteration order: when the settings key is reached this app is
            // inserted first, and the app's own earlier slot is skipped so it appears once.
            // Example: [a, tempad:settings, b, portals] becomes [a, portals, tempad:settings, b].
            var ordered = new LinkedHashMap<ResourceLocation, AppProvider>();
            var settings = ResourceLocation.fromNamespaceAndPath("tempad", "settings");
            for (var entry : apps.entrySet()) {
                if (entry.getKey().equals(settings)) ordered.put(APP_ID, apps.get(APP_ID));
                if (!entry.getKey().equals(APP_ID)) ordered.put(entry.getKey(), entry.getValue());
            }
            // The registry keeps its own map instance, so the reordered entries are copied back
            // into it rather than replacing the field.
            apps.clear();
            apps.putAll(ordered);
        } catch (ReflectiveOperationException exception) {
            // Reflection failure becomes an unchecked exception, so registration stops instead of
            // going on with the default order.
            throw new IllegalStateException("Could not order the Tempad portal app", exception);
        }
    }

    public static List<PortalEntry> read(ItemStack stack) {
        // Works on a copy of the custom data, so reading never changes the stack; a stack with no
        // custom data yields an empty list.
        CompoundTag root = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        List<PortalEntry> entries = new ArrayList<>();
        for (Tag tag : root.getList(DATA_KEY, Tag.TAG_COMPOUND)) {
            PortalEntry entry = PortalEntry.load((CompoundTag)tag);
            // Entries that fail to load are skipped and anything past MAX_ENTRIES is dropped.
            if (entry != null && entries.size() < MAX_ENTRIES) entries.add(entry);
        }
        return entries;
    }

    public static void write(ItemStack stack, List<PortalEntry> entries) {
        CustomData.update(DataComponents.CUSTOM_DATA, stack, root -> {
            ListTag list = new ListTag();
            for (PortalEntry entry : entries) list.add(entry.save());
            // An empty list removes the key rather than storing an empty list tag, so a cleared
            // stack carries no leftover entry.
            if (list.isEmpty()) root.remove(DATA_KEY);
            else root.put(DATA_KEY, list);
        });
    }

    /**
     * Keeps an entry if its portal is alive in its level, or if the chunk at its stored position
     * has no loaded entities; an entry is dropped when its dimension cannot be resolved or its
     * chunk is loaded without a live timedoor of that id.
     */
    public static List<PortalEntry> active(ItemStack stack, MinecraftServer server) {
        List<PortalEntry> stored = read(stack);
        List<PortalEntry> active = new ArrayList<>();
        for (PortalEntry entry : stored) {
            ServerLevel level = level(server, entry.dimension());
            // Records whose dimension string does not parse or names no loaded level are dropped
            // here.
            if (level == null) continue;
            TimedoorEntity portal = findLoaded(level, entry.id());
            if (portal != null && portal.isAlive()) {
                active.add(entry);
            } else if (!level.areEntitiesLoaded(new ChunkPos(new BlockPos(entry.x(), entry.y(), entry.z())).toLong())) {
                // An unloaded portal is not evidence of discard; retain
                // it until its chunk is loaded or an explicit close succeeds.
                active.add(entry);
            }
        }
        // Writes only when filtering removed something; the caller still has to store the stack
        // back into its context.
        if (!active.equals(stored)) write(stack, active);
        return active;
    }

    public static void add(ItemStack stack, PortalEntry entry, MinecraftServer server) {
        // Starts from the reconciled list so stale records do not take slots; any record with the
        // same id is replaced and the new one goes to the front. With 128 entries and a new id the
        // list reaches 129 and the oldest, last entry is cut.
        List<PortalEntry> entries = active(stack, server);
        entries.removeIf(old -> old.id().equals(entry.id()));
        entries.add(0, entry);
        if (entries.size() > MAX_ENTRIES) entries = new ArrayList<>(entries.subList(0, MAX_ENTRIES));
        write(stack, entries);
    }

    /**
     * Queues a close request for a portal recorded on the stack. Returns false
     * when the portal is not recorded or its level is unavailable.
     */
    public static boolean close(ItemStack stack, PortalEntry entry, MinecraftServer server,
                                Consumer<Boolean> completion) {
        List<PortalEntry> entries = read(stack);
        // Checks the stored list, not active, so a portal in an unloaded chunk can still be
        // queued; membership is by id only.
        if (entries.stream().noneMatch(saved -> saved.id().equals(entry.id()))) return false;

        ServerLevel level = level(server, entry.dimension());
        // False both when the dimension cannot be resolved and when enqueue refuses the request.
        return level != null && PortalCloseRequests.enqueue(level, entry, completion);
    }

    public static void remove(ItemStack stack, UUID id) {
        // Removes by id without reconciling, and writes even when no entry matched.
        List<PortalEntry> entries = read(stack);
        entries.removeIf(saved -> saved.id().equals(id));
        write(stack, entries);
    }

    private static TimedoorEntity findLoaded(ServerLevel level, UUID id) {
        // Null when no entity with this id is loaded in the level or it is not a timedoor.
        return level.getEntity(id) instanceof TimedoorEntity portal ? portal : null;
    }

    /** Starts TEMPad's closing animation and marks the portal as manually closed. */
    static void beginClosing(TimedoorEntity portal) {
        // A closing time of -1 or above 15 is marked and set to 15; one already at or below 15
        // (say 10) is left alone so a repeated close does not reset the animation.
        if (portal.getClosingTime() != -1 && portal.getClosingTime() <= CLOSING_ANIMATION_TICKS) return;
        portal.getPersistentData().putBoolean(MANUAL_CLOSE_KEY, true);
        portal.setClosingTime(CLOSING_ANIMATION_TICKS);
    }

    private static ServerLevel level(MinecraftServer server, String dimension) {
        // tryParse yields null for a malformed dimension string, which then maps to no level.
        ResourceLocation id = ResourceLocation.tryParse(dimension);
        return id == null ? null : server.getLevel(ResourceKey.create(Registries.DIMENSION, id));
    }
}
