/*
 * Serves as the mod entry point. On construction it attaches the addon's registries, lifecycle
 * listeners and game-event handlers to the mod bus and the game bus, and registers the scalable
 * sizing type with Tempad. It also puts the addon's items into Tempad's main creative tab.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.api.sizing.SizingRegistry;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

@Mod(TempadAddon.MOD_ID)
public final class TempadAddon {
    public static final String MOD_ID = "tempad_addon";

    public TempadAddon(IEventBus modBus, ModContainer container) {
        // Registers AddonConfig.SPEC as a server config; ScalablePortalSizing reads its size
        // limits through AddonConfig when it clamps.
        container.registerConfig(ModConfig.Type.SERVER, AddonConfig.SPEC);
        // Each holder gets the mod bus here, during mod construction, so it can take part in the
        // registration events the bus posts later.
        PortalSettings.ITEMS.register(modBus);
        PortalSettings.COMPONENTS.register(modBus);
        PortalSettings.MENUS.register(modBus);
        PortalColors.ITEMS.register(modBus);
        PortalColors.COMPONENTS.register(modBus);
        PortalColors.MENUS.register(modBus);
        PortalSize.ITEMS.register(modBus);
        PortalSize.COMPONENTS.register(modBus);
        PortalSize.MENUS.register(modBus);
        PortalChunkloading.ITEMS.register(modBus);
        PortalChunkloading.COMPONENTS.register(modBus);
        RemoteLink.ITEMS.register(modBus);
        RemoteLink.MENUS.register(modBus);
        Containment.BLOCKS.register(modBus);
        Containment.ITEMS.register(modBus);
        Containment.BLOCK_ENTITIES.register(modBus);
        Containment.ENTITIES.register(modBus);
        Containment.MENUS.register(modBus);
        // These listeners handle payload and ticket registration, which are mod lifecycle events,
        // so they go on modBus rather than the game bus.
        modBus.addListener(ContainmentControlPacket::register);
        modBus.addListener(PortalChunkloading::registerTickets);
        modBus.addListener(PortalCloseRequests::registerTickets);
        modBus.addListener(RemoteLinkRequests::registerTickets);
        modBus.addListener(ToggleChunkloadingPacket::register);
        modBus.addListener(PortalTransitSoundPacket::register);
        PortalList.MENUS.register(modBus);
        PortalSounds.SOUNDS.register(modBus);
        // Adds the scalable_portal sizing type to Tempad's registry so doors that carry it can be
        // encoded and decoded.
        SizingRegistry.INSTANCE.register(ScalablePortalSizing.TYPE);
        modBus.addListener(this::addCreative);
        PortalSettings.registerApp();
        PortalColors.registerApp();
        PortalSize.registerApp();
        RemoteLink.registerApp();
        PortalList.registerApp();
        // NeoForge.EVENT_BUS.register(Object) scans each instance for its subscribed methods and
        // delivers game events to them.
        NeoForge.EVENT_BUS.register(new PortalSettingsEvents());
        NeoForge.EVENT_BUS.register(new PortalRainbowEvents());
        NeoForge.EVENT_BUS.register(new PortalListEvents());
        NeoForge.EVENT_BUS.register(new PortalCloseRequests());
        NeoForge.EVENT_BUS.register(new PortalClosingSounds());
        NeoForge.EVENT_BUS.register(new PortalChunkloadingEvents());
        NeoForge.EVENT_BUS.register(new RemoteLinkRequests());
    }

    private void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Only Tempad's main tab receives the items, and other tabs are left unchanged; each get()
        // resolves an already registered holder.
        if (event.getTabKey().location().equals(
            ResourceLocation.fromNamespaceAndPath("tempad", "main"))) {
            event.accept(PortalSettings.REGULATOR.get());
            event.accept(PortalColors.LENS.get());
            event.accept(PortalSize.FRAME.get());
            event.accept(PortalChunkloading.ANCHOR.get());
            event.accept(RemoteLink.MODULE.get());
            event.accept(Containment.PROJECTOR_ITEM.get());
        }
    }
}
