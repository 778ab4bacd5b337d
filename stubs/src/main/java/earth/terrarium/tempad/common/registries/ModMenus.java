// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.registries;

import com.teamresourceful.resourcefullib.common.menu.MenuContentHelper;
import earth.terrarium.tempad.api.locations.NamedGlobalVec3;
import earth.terrarium.tempad.common.apps.BasicAppContent;
import earth.terrarium.tempad.common.apps.TeleportData;
import earth.terrarium.tempad.common.entity.TimedoorEntity;
import earth.terrarium.tempad.common.menu.AbstractTempadMenu;
import earth.terrarium.tempad.common.utils.RecordCodecMenuContentSerializer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import kotlin.Unit;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "tempad");
    public static final ModMenus INSTANCE = new ModMenus();

    private final MenuType<TeleportMenu> teleport = MenuContentHelper.create(TeleportMenu::new,
            new RecordCodecMenuContentSerializer<>(TeleportData.Companion.getCodec()));
    private final MenuType<SettingsMenu> settings = MenuContentHelper.create(SettingsMenu::new,
            new RecordCodecMenuContentSerializer<>(BasicAppContent.Companion.getCodec()));

    private ModMenus() {
        MENUS.register("teleport", () -> teleport);
        MENUS.register("settings", () -> settings);
    }

    public MenuType<TeleportMenu> getTELEPORT() {
        return teleport;
    }

    public MenuType<SettingsMenu> getSETTINGS() {
        return settings;
    }

    // Button i opens a timedoor to the i-th location, in the content's order.
    public static final class TeleportMenu extends AbstractTempadMenu<TeleportData> {
        public TeleportMenu(int id, Inventory inventory, Optional<TeleportData> content) {
            super(id, inventory, INSTANCE.getTELEPORT(), content);
        }

        public List<Entry> entries() {
            List<Entry> entries = new ArrayList<>();
            for (Map.Entry<ResourceLocation, Map<UUID, NamedGlobalVec3>> provider : getAppContent().getLocations().entrySet()) {
                provider.getValue().forEach((id, location) -> entries.add(new Entry(provider.getKey(), id, location)));
            }
            return entries;
        }

        @Override
        public boolean clickMenuButton(Player player, int id) {
            if (!(player instanceof ServerPlayer) || player.containerMenu != this) return false;
            List<Entry> entries = entries();
            if (id < 0 || id >= entries.size() || !getCtx().getStack().is(ModItems.INSTANCE.getTempad())) return false;
            Entry entry = entries.get(id);
            Component error = TimedoorEntity.Companion.openTimedoor(player, getCtx(), entry.provider(), entry.id(),
                    entry.location(), timedoor -> Unit.INSTANCE);
            if (error != null) player.sendSystemMessage(error);
            return error == null;
        }

        public record Entry(ResourceLocation provider, UUID id, NamedGlobalVec3 location) {
        }
    }

    public static final class SettingsMenu extends AbstractTempadMenu<BasicAppContent> {
        public SettingsMenu(int id, Inventory inventory, Optional<BasicAppContent> content) {
            super(id, inventory, INSTANCE.getSETTINGS(), content);
        }
    }
}
