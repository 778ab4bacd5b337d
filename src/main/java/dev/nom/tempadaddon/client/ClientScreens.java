/*
 * Binds each of the addon's six menu types to the client screen that opens for it, using the
 * menu-screen registration event.
 */
package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.Containment;
import dev.nom.tempadaddon.PortalColors;
import dev.nom.tempadaddon.PortalList;
import dev.nom.tempadaddon.PortalSettings;
import dev.nom.tempadaddon.PortalSize;
import dev.nom.tempadaddon.RemoteLink;
import dev.nom.tempadaddon.TempadAddon;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Subscribed automatically to the mod bus on the physical client only, so the screen classes are
 * not touched on a dedicated server.
 */
@EventBusSubscriber(modid = TempadAddon.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientScreens {
    /**
     * Holds only a static handler, so it is never instantiated.
     */
    private ClientScreens() {
    }

    @SubscribeEvent
    public static void register(RegisterMenuScreensEvent event) {
        // Each menu holder is resolved inside the event, after registration; the lambda builds a
        // new screen from the opened menu, the player inventory and the title.
        event.register(PortalSettings.MENU.get(), (menu, inventory, title) ->
            new PortalSettingsScreen(menu, inventory, title));
        event.register(PortalColors.MENU.get(), (menu, inventory, title) ->
            new PortalColorScreen(menu, inventory, title));
        event.register(PortalSize.MENU.get(), (menu, inventory, title) ->
            new PortalSizeScreen(menu, inventory, title));
        event.register(PortalList.MENU.get(), (menu, inventory, title) ->
            new PortalListScreen(menu, inventory, title));
        event.register(RemoteLink.MENU.get(), (menu, inventory, title) ->
            new RemoteLinkScreen(menu, inventory, title));
        event.register(Containment.MENU.get(), (menu, inventory, title) ->
            new ContainmentScreen(menu, inventory, title));
    }
}
