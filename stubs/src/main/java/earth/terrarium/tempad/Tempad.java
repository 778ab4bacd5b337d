// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad;

import earth.terrarium.tempad.common.registries.ModComponents;
import earth.terrarium.tempad.common.registries.ModEntities;
import earth.terrarium.tempad.common.registries.ModItems;
import earth.terrarium.tempad.common.registries.ModMenus;
import earth.terrarium.tempad.common.registries.ModSounds;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(Tempad.MOD_ID)
public final class Tempad {
    public static final String MOD_ID = "tempad";
    public static final ResourceLocation MAIN_TAB = ResourceLocation.fromNamespaceAndPath(MOD_ID, "main");

    private static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MOD_ID);

    static {
        TABS.register(MAIN_TAB.getPath(), CreativeModeTab::new);
    }

    public Tempad(IEventBus modBus, ModContainer container) {
        ModItems.ITEMS.register(modBus);
        ModComponents.COMPONENTS.register(modBus);
        ModEntities.ENTITIES.register(modBus);
        ModMenus.MENUS.register(modBus);
        ModSounds.SOUNDS.register(modBus);
        TABS.register(modBus);
        modBus.addListener(Tempad::addToTab);
    }

    private static void addToTab(BuildCreativeModeTabContentsEvent event) {
        if (event.getTabKey().location().equals(MAIN_TAB)) event.accept(ModItems.INSTANCE.getTempad());
    }
}
