/*
 * Declares the ids, the chunk ticket controller, the temporal anchor item and a boolean item data
 * component for portal chunkloading. It also decides whether an item stack may chunkload. A stack
 * qualifies only when the global config switch is on, the stack carries the anchor upgrade, and
 * the stack's own toggle is not set to false. The ticket controller hands tickets restored from
 * save to PortalChunkloadingEvents for checking, and that class also uses PORTAL_KEY and TICKETS.
 */
package dev.nom.tempadaddon;

import com.mojang.serialization.Codec;

import earth.terrarium.tempad.api.tva_device.UpgradeHandler;
import earth.terrarium.tempad.api.tva_device.UpgradeHandlerKt;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PortalChunkloading {
    public static final ResourceLocation UPGRADE_ID = ResourceLocation.fromNamespaceAndPath("tempad_addon", "temporal_anchor");
    public static final ResourceLocation TICKET_ID = ResourceLocation.fromNamespaceAndPath("tempad_addon", "portal_chunks");
    /**
     * A persistent-data flag on a timedoor entity. PortalChunkloadingEvents forces chunks only for
     * portals that carry it.
     */
    public static final String PORTAL_KEY = "tempad_addon_chunkloaded_portal";

    /**
     * NeoForge calls the callback with the tickets it restores for this controller when a level
     * loads. queueValidation decides which of them survive.
     */
    public static final TicketController TICKETS = new TicketController(TICKET_ID, PortalChunkloadingEvents::queueValidation);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tempad_addon");
    public static final DeferredItem<Item> ANCHOR = ITEMS.register("temporal_anchor",
        () -> new TemporalAnchorItem(new Item.Properties()));
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "tempad_addon");
    /**
     * A per-stack on/off toggle that is saved with the item and synchronized to clients as a
     * single boolean.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> ENABLED = COMPONENTS.register(
        "chunkloading_enabled", () -> DataComponentType.<Boolean>builder()
            .persistent(Codec.BOOL)
            .networkSynchronized(ByteBufCodecs.BOOL)
            .build()
    );

    private PortalChunkloading() {
    }

    /**
     * The controller has to be registered through this event before its tickets are managed by
     * NeoForge.
     */
    public static void registerTickets(RegisterTicketControllersEvent event) {
        event.register(TICKETS);
    }

    /**
     * A stack with no upgrade handler counts as lacking the upgrade, not as an error.
     */
    public static boolean hasUpgrade(ItemStack stack) {
        UpgradeHandler upgrades = UpgradeHandlerKt.getUpgrades(stack);
        return upgrades != null && upgrades.contains(UPGRADE_ID);
    }

    /**
     * A missing component counts as true, so an upgraded stack chunkloads until its toggle is
     * explicitly set to false. The config switch overrides both of the other checks.
     */
    public static boolean enabled(ItemStack stack) {
        return AddonConfig.CHUNKLOADING_ENABLED.get()
            && hasUpgrade(stack)
            && stack.getOrDefault(ENABLED.get(), true);
    }
}
