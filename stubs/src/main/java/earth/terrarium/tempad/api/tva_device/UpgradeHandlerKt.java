// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.tva_device;

import earth.terrarium.tempad.common.registries.ModItems;
import net.minecraft.world.item.ItemStack;

public final class UpgradeHandlerKt {
    private UpgradeHandlerKt() {
    }

    /** The Tempad's upgrades; null for a stack that takes none. */
    public static UpgradeHandler getUpgrades(ItemStack stack) {
        return stack != null && stack.is(ModItems.INSTANCE.getTempad()) ? new UpgradeHandler(stack) : null;
    }
}
