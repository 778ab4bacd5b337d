// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.recipes;

import earth.terrarium.tempad.api.tva_device.UpgradeHandler;
import earth.terrarium.tempad.api.tva_device.UpgradeHandlerKt;
import net.minecraft.world.item.ItemStack;

/** TEMPAD's Workstation: installs the upgrade an item carries into a Tempad, as its upgrade recipe says. */
public final class Workstation {
    private Workstation() {
    }

    /** The upgrade recipe for this item, or null. */
    public static UpgradeRecipe recipeFor(ItemStack upgradeItem) {
        for (UpgradeRecipe recipe : UpgradeRecipe.all()) {
            if (recipe.matches(upgradeItem)) return recipe;
        }
        return null;
    }

    /**
     * Installs the item's upgrade into the Tempad (the item is kept, as it is only downloaded). Returns the recipe
     * used, or null when the stack is no Tempad, the item has no recipe or the upgrade is already installed.
     */
    public static UpgradeRecipe install(ItemStack tempad, ItemStack upgradeItem) {
        UpgradeHandler upgrades = UpgradeHandlerKt.getUpgrades(tempad);
        UpgradeRecipe recipe = recipeFor(upgradeItem);
        if (upgrades == null || recipe == null || !upgrades.install(recipe.upgrade())) return null;
        return recipe;
    }
}
