// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.tva_device;

import earth.terrarium.tempad.common.registries.ModComponents;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class UpgradeHandler {
    private final ItemStack stack;

    public UpgradeHandler(ItemStack stack) {
        this.stack = stack;
    }

    public List<ResourceLocation> getUpgrades() {
        return stack.getOrDefault(ModComponents.UPGRADES, List.of());
    }

    public boolean contains(ResourceLocation upgrade) {
        return getUpgrades().contains(upgrade);
    }

    /** Installs the upgrade; false when it was already installed. */
    public boolean install(ResourceLocation upgrade) {
        if (contains(upgrade)) return false;
        List<ResourceLocation> upgrades = new ArrayList<>(getUpgrades());
        upgrades.add(upgrade);
        stack.set(ModComponents.UPGRADES, List.copyOf(upgrades));
        return true;
    }
}
