/*
 * Registers the regulator upgrade item, a per-stack portal duration component in seconds, the
 * settings menu type and the settings app, which is offered only on a non-stationary device whose
 * stack holds the regulator upgrade. Durations read through seconds and defaultSeconds are clamped
 * to 2–300 seconds, and the default is TEMPad's configured door lifetime in ticks rounded up to
 * whole seconds. The price of a door is the configured per-door cost plus a per-second persist
 * charge for time beyond that lifetime.
 */
package dev.nom.tempadaddon;

import com.mojang.serialization.Codec;
import com.teamresourceful.resourcefullib.common.menu.MenuContentHelper;

import earth.terrarium.tempad.api.app.AppRegistry;
import earth.terrarium.tempad.api.tva_device.UpgradeHandler;
import earth.terrarium.tempad.api.tva_device.UpgradeHandlerKt;
import earth.terrarium.tempad.common.apps.BasicAppContent;
import earth.terrarium.tempad.common.config.CommonConfig;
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

public final class PortalSettings {
    public static final int MIN_SECONDS = 2;
    public static final int MAX_SECONDS = 300;
    public static final ResourceLocation APP_ID =
            ResourceLocation.fromNamespaceAndPath("tempad_addon", "portal_settings");
    public static final ResourceLocation UPGRADE_ID =
            ResourceLocation.fromNamespaceAndPath("tempad_addon", "timedoor_regulator");

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("tempad_addon");

    public static final DeferredItem<Item> REGULATOR = ITEMS.register(
            "timedoor_regulator",
            () -> new TimedoorRegulatorItem(new Item.Properties()));

    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
            DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "tempad_addon");

    /**
     * Integer seconds, saved with Codec.INT and synced to clients; seconds() clamps whatever value
     * is stored.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> DURATION =
            COMPONENTS.register("portal_duration_seconds", () -> DataComponentType.<Integer>builder()
                    .persistent(Codec.INT)
                    .networkSynchronized(ByteBufCodecs.INT)
                    .build());

    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, "tempad_addon");

    public static final DeferredHolder<MenuType<?>, MenuType<PortalSettingsMenu>> MENU =
            MENUS.register("portal_settings", () -> MenuContentHelper.create(
                    PortalSettingsMenu::new,
                    new RecordCodecMenuContentSerializer<>(BasicAppContent.Companion.getCodec())));

    private PortalSettings() {}

    public static void registerApp() {
        AppRegistry.INSTANCE.register(APP_ID, (ctx, stationary) -> !stationary && hasUpgrade(ctx.getStack())
                ? new PortalSettingsApp(ctx)
                : null);
    }

    public static boolean hasUpgrade(ItemStack stack) {
        UpgradeHandler upgrades = UpgradeHandlerKt.getUpgrades(stack);
        // A stack with no upgrade handler counts as lacking the upgrade.
        return upgrades != null && upgrades.contains(UPGRADE_ID);
    }

    public static int defaultSeconds() {
        // Ticks to seconds rounding up: 610 ticks gives (610 + 19) / 20 = 31 seconds, then clamped
        // to 2..300.
        return clampSeconds((CommonConfig.TimeDoor.timeInWorld + 19) / 20);
    }

    public static int seconds(ItemStack stack) {
        // Stacks without the component fall back to the configured default.
        return clampSeconds(stack.getOrDefault(DURATION.get(), defaultSeconds()));
    }

    public static int clampSeconds(int seconds) {
        // Example: 1 becomes 2, 500 becomes 300, 60 stays 60.
        return Math.max(MIN_SECONDS, Math.min(MAX_SECONDS, seconds));
    }

    public static int baseCost() {
        // A negative configured cost is treated as zero.
        return Math.max(0, CommonConfig.TimeDoor.costPerDoor);
    }

    /**
     * One charge per second beyond TEMPad's default lifetime, capped so that
     * the total cost still fits in an int.
     */
    public static int extraCost(int seconds) {
        // Example: lifetime 600 ticks and 60 seconds asked gives 1200 - 600 = 600 extra ticks, so
        // 30 extra seconds; with costToPersist 2 the charge is 60. Durations at or below the
        // lifetime cost nothing extra.
        int extraTicks = Math.max(0, clampSeconds(seconds) * 20 - CommonConfig.TimeDoor.timeInWorld);
        int extraSeconds = (extraTicks + 19) / 20;
        // The product is taken as a long before the cap, so large config values cannot wrap
        // around.
        return (int)Math.min(Integer.MAX_VALUE - baseCost(), (long)extraSeconds
                * Math.max(0, CommonConfig.TimeDoor.costToPersist));
    }

    public static int totalCost(int seconds) {
        return baseCost() + extraCost(seconds);
    }
}
