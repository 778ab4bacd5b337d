/*
 * Registers the chromatic lens item, the portal color data component and the color menu, and
 * offers the color app only to handheld tempads that carry the lens upgrade. The color is stored
 * as an int: -1 means rainbow, and any other value is RGB as read back through selectedColor.
 * rainbowRgb turns game time into a cycling hue.
 */
package dev.nom.tempadaddon;

import com.mojang.serialization.Codec;
import com.teamresourceful.resourcefullib.common.menu.MenuContentHelper;

import earth.terrarium.tempad.api.app.AppRegistry;
import earth.terrarium.tempad.api.tva_device.UpgradeHandler;
import earth.terrarium.tempad.api.tva_device.UpgradeHandlerKt;
import earth.terrarium.tempad.common.apps.BasicAppContent;
import earth.terrarium.tempad.common.utils.RecordCodecMenuContentSerializer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PortalColors {
    /**
     * Never equal to a masked RGB value, which is at most 0xFFFFFF.
     */
    public static final int RAINBOW = -1;
    static final String RAINBOW_PORTAL_KEY = "tempad_addon_rainbow_portal";
    public static final ResourceLocation APP_ID = ResourceLocation.fromNamespaceAndPath("tempad_addon", "portal_colors");
    public static final ResourceLocation UPGRADE_ID = ResourceLocation.fromNamespaceAndPath("tempad_addon", "chromatic_lens");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tempad_addon");
    public static final DeferredItem<Item> LENS = ITEMS.register("chromatic_lens", () -> new ChromaticLensItem(new Item.Properties()));
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "tempad_addon");
    /**
     * Saved with the item and synced to clients as a plain int.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> COLOR = COMPONENTS.register("portal_color", () -> DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.INT).build());
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "tempad_addon");
    public static final DeferredHolder<MenuType<?>, MenuType<PortalColorMenu>> MENU = MENUS.register("portal_colors", () -> MenuContentHelper.create(PortalColorMenu::new, new RecordCodecMenuContentSerializer<>(BasicAppContent.Companion.getCodec())));

    private PortalColors() {}

    public static void registerApp() {
        // The factory returns null, offering no app, for stationary contexts or for stacks without
        // the lens.
        AppRegistry.INSTANCE.register(APP_ID, (ctx, stationary) -> !stationary && hasUpgrade(ctx.getStack()) ? new PortalColorApp(ctx) : null);
    }

    public static boolean hasUpgrade(ItemStack stack) {
        UpgradeHandler handler = UpgradeHandlerKt.getUpgrades(stack);
        // A stack with no upgrade handler counts as not upgraded.
        return handler != null && handler.contains(UPGRADE_ID);
    }

    /**
     * Returns null when no color is set and -1 for rainbow. Any other value keeps only its low 24
     * bits, so 0xFF123456 gives 0x123456.
     */
    public static Integer selectedColor(ItemStack stack) {
        Integer color = stack.get(COLOR.get());
        if (color != null && color != RAINBOW) return color & 0x00FF_FFFF;
        return color;
    }

    public static int rainbowRgb(long gameTime) {
        // The hue completes a cycle every 120 ticks at full saturation and brightness. floorMod
        // keeps negative times in range, and tick 150 gives hue 0.25.
        return Mth.hsvToRgb(Math.floorMod(gameTime, 120) / 120F, 1F, 1F);
    }
}
