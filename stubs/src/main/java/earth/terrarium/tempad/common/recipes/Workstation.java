// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.recipes;

import earth.terrarium.tempad.api.tva_device.UpgradeHandler;
import earth.terrarium.tempad.api.tva_device.UpgradeHandlerKt;
import net.minecraft.world.item.ItemStack;

public final class Workstation {
    private Workstation() {
    }

    public static UpgradeRecipe recipeFor(ItemStack upgradeItem) {
        for (UpgradeRecipe recipe : UpgradeRecipe.all()) {
            if (recipe.matches(upgradeItem)) return recipe;
        }
        return null;
    }

    // The item is kept, as it is only downloaded; null when nothing was installed.
    public static UpgradeRecipe install(ItemStack tempad, ItemStack upgradeItem) {
        UpgradeHandler upgrades = UpgradeHandlerKt.getUpgrades(tempad);
        UpgradeRecipe recipe = recipeFor(upgradeItem);
        if (upgrades == null || recipe == null || !upgrades.install(recipe.upgrade())) return null;
        return recipe;
    }
}
