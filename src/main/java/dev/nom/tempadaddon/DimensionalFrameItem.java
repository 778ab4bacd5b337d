package dev.nom.tempadaddon;

import net.minecraft.world.item.Item;

/** An upgrade the TEMPAD Workstation installs through its tempad:upgrade recipe. */
public final class DimensionalFrameItem extends Item {
    public DimensionalFrameItem(Properties properties) {
        super(properties);
    }
}
