package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.Containment;
import dev.nom.tempadaddon.ContainmentMenu;
import dev.nom.tempadaddon.PortalColorMenu;
import dev.nom.tempadaddon.PortalColors;
import dev.nom.tempadaddon.PortalList;
import dev.nom.tempadaddon.PortalListMenu;
import dev.nom.tempadaddon.PortalSettings;
import dev.nom.tempadaddon.PortalSettingsMenu;
import dev.nom.tempadaddon.PortalSize;
import dev.nom.tempadaddon.PortalSizeMenu;
import dev.nom.tempadaddon.RemoteLink;
import dev.nom.tempadaddon.RemoteLinkMenu;
import dev.nom.tempadaddon.TempadAddon;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = TempadAddon.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientScreens {
    private ClientScreens() {
    }

    @SubscribeEvent
    public static void register(RegisterMenuScreensEvent event) {
        event.register(PortalSettings.MENU.get(), (menu, inventory, title) ->
            new PortalSettingsScreen((PortalSettingsMenu) menu, inventory, title));
        event.register(PortalColors.MENU.get(), (menu, inventory, title) ->
            new PortalColorScreen((PortalColorMenu) menu, inventory, title));
        event.register(PortalSize.MENU.get(), (menu, inventory, title) ->
            new PortalSizeScreen((PortalSizeMenu) menu, inventory, title));
        event.register(PortalList.MENU.get(), (menu, inventory, title) ->
            new PortalListScreen((PortalListMenu) menu, inventory, title));
        event.register(RemoteLink.MENU.get(), (menu, inventory, title) ->
            new RemoteLinkScreen((RemoteLinkMenu) menu, inventory, title));
        event.register(Containment.MENU.get(), (menu, inventory, title) ->
            new ContainmentScreen((ContainmentMenu) menu, inventory, title));
    }
}
