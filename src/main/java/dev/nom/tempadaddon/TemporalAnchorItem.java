package dev.nom.tempadaddon;

import net.minecraft.world.item.Item;

/** An upgrade the TEMPAD Workstation installs through its tempad:upgrade recipe. */
public final class TemporalAnchorItem extends Item {
    public TemporalAnchorItem(Properties properties) {
        super(properties);
    }
}
