// Stand-in for TEMPAD (client), not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.client.screen.tempad;

import earth.terrarium.tempad.common.registries.ModMenus;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** TEMPAD's settings app. TEMPAD's own options are not part of the stand-in; other mods add theirs on init. */
public class SettingsScreen extends AbstractTempadScreen<ModMenus.SettingsMenu> {
    public SettingsScreen(ModMenus.SettingsMenu menu, Inventory inventory, Component title) {
        super(null, menu, inventory, title);
    }
}
