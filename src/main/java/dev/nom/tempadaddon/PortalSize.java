/*
 * Stores a tempad's chosen portal size as one packed int in a data component, and registers the
 * frame upgrade item, that component and the sizing menu. Width takes 14 bits above a 14-bit
 * height, both in hundredths of a block, and higher bits mark a custom mode and the current
 * encoding. Reading a stored value checks it against the minimums and the configured maximums,
 * converts two older layouts, and falls back to NORMAL when the size is out of range. The size app
 * is only offered on a non-stationary tempad fitted with the frame upgrade. Sizes larger than the
 * default area add to the opening cost.
 */
package dev.nom.tempadaddon;

import com.mojang.serialization.Codec;
import com.teamresourceful.resourcefullib.common.menu.MenuContentHelper;

import earth.terrarium.tempad.api.app.AppRegistry;
import earth.terrarium.tempad.api.sizing.FloorPlacementSettings;
import earth.terrarium.tempad.api.sizing.TimedoorPlacementSettings;
import earth.terrarium.tempad.api.tva_device.UpgradeHandler;
import earth.terrarium.tempad.api.tva_device.UpgradeHandlerKt;
import earth.terrarium.tempad.common.apps.BasicAppContent;
import earth.terrarium.tempad.common.utils.RecordCodecMenuContentSerializer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PortalSize {
    public static final int MIN_WIDTH = 75;
    public static final int MIN_HEIGHT = 150;
    private static final int DIMENSION_BITS = 14;
    /**
     * The mask is 16383, so each dimension can reach about 163.83 blocks before the bits overlap.
     */
    private static final int DIMENSION_MASK = (1 << DIMENSION_BITS) - 1;
    public static final int SIZE_MASK = (1 << (DIMENSION_BITS * 2)) - 1;
    public static final int CUSTOM_FLAG = 1 << (DIMENSION_BITS * 2);
    public static final int CUSTOM_MODE = 1 << (DIMENSION_BITS * 2 + 1);
    public static final int ENCODING_V3 = 1 << (DIMENSION_BITS * 2 + 2);
    /**
     * NORMAL is 1.25 by 2.25 blocks, NARROW 1.0 by 2.0 and WIDE 2.0 by 3.0.
     */
    public static final int NORMAL = ENCODING_V3 | pack(125, 225);
    public static final int NARROW = ENCODING_V3 | pack(100, 200);
    public static final int WIDE = ENCODING_V3 | pack(200, 300);
    public static final ResourceLocation APP_ID = ResourceLocation.fromNamespaceAndPath("tempad_addon", "portal_size");
    public static final ResourceLocation UPGRADE_ID = ResourceLocation.fromNamespaceAndPath("tempad_addon", "dimensional_frame");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tempad_addon");
    public static final DeferredItem<Item> FRAME = ITEMS.register("dimensional_frame",
            () -> new DimensionalFrameItem(new Item.Properties()));
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS = DeferredRegister.create(
            Registries.DATA_COMPONENT_TYPE,
            "tempad_addon"
    );
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SIZE = COMPONENTS.register(
            "portal_size",
            () -> DataComponentType.<Integer>builder().persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.INT).build()
    );
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "tempad_addon");
    public static final DeferredHolder<MenuType<?>, MenuType<PortalSizeMenu>> MENU = MENUS.register("portal_size",
            () -> MenuContentHelper.create(
                    PortalSizeMenu::new, new RecordCodecMenuContentSerializer<>(BasicAppContent.Companion.getCodec())
            ));
    private PortalSize() {}
    public static void registerApp() {
        // Returning null leaves the app out for stationary devices or stacks without the frame
        // upgrade.
        AppRegistry.INSTANCE.register(APP_ID, (ctx, stationary) -> stationary || !hasUpgrade(ctx.getStack())
                ? null : new PortalSizeApp(ctx));
    }
    public static boolean hasUpgrade(ItemStack stack) {
        UpgradeHandler upgrades = UpgradeHandlerKt.getUpgrades(stack);
        return upgrades != null && upgrades.contains(UPGRADE_ID);
    }
    public static int selected(ItemStack stack) {
        // A stack with no stored size reads as NORMAL.
        int value = stack.getOrDefault(SIZE.get(), NORMAL);
        if ((value & ENCODING_V3) != 0) {
            int width = width(value), height = height(value);
            // CUSTOM_MODE is carried over but CUSTOM_FLAG is dropped.
            return valid(width, height) ? ENCODING_V3 | value & CUSTOM_MODE | pack(width, height) : NORMAL;
        }
        // Older encodings used 10-bit or 11-bit dimensions; convert them to the current layout
        int width, height;
        boolean custom;
        // Bit 24 tells the layouts apart: without it, width sits in bits 10 to 19 with custom at
        // bit 21, otherwise width sits in bits 11 to 21 with custom at bit 23.
        if ((value & (1 << 24)) == 0) {
            width = value >> 10 & 0x3ff;
            height = value & 0x3ff;
            custom = (value & (1 << 21)) != 0;
        } else {
            width = value >> 11 & 0x7ff;
            height = value & 0x7ff;
            custom = (value & (1 << 23)) != 0;
        }
        return valid(width, height) ? ENCODING_V3 | (custom ? CUSTOM_MODE : 0) | pack(width, height) : NORMAL;
    }
    /**
     * Nothing is masked here, so callers must keep both values under 16384 or width spills into
     * the flag bits.
     */
    public static int pack(int width, int height) {
        return width << DIMENSION_BITS | height;
    }
    public static int width(int packed) {
        return packed >> DIMENSION_BITS & DIMENSION_MASK;
    }
    public static int height(int packed) {
        return packed & DIMENSION_MASK;
    }
    public static boolean valid(int width, int height) {
        return width >= MIN_WIDTH && width <= AddonConfig.maxWidth()
                && height >= MIN_HEIGHT && height <= AddonConfig.maxHeight();
    }
    public static boolean isFloor(TimedoorPlacementSettings sizing) {
        return sizing instanceof FloorPlacementSettings
                || sizing instanceof ScalablePortalSizing scalable && scalable.floor();
    }
    public static int extraCost(int packed, boolean floor) {
        // Only a value exactly equal to NORMAL skips the area math; a NORMAL-sized custom value
        // still gives zero.
        if (packed == NORMAL) return 0;
        // A floor door is compared with a square of the normal width, 15625, instead of the wall
        // area of 28125.
        int defaultArea = floor ? width(NORMAL) * width(NORMAL) : width(NORMAL) * height(NORMAL);
        int extraArea = Math.max(0, width(packed) * height(packed) - defaultArea);
        // Each started 2000 square hundredths of extra area costs one unit, rounded up: WIDE on a
        // wall has 60000 minus 28125, which is 31875 extra, and that gives 16.
        return (extraArea * 5 + 9999) / 10_000;
    }
}
