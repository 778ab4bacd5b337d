package dev.nom.tempadaddon;

import net.minecraft.world.item.Item;

/** An upgrade the TEMPAD Workstation installs through its tempad:upgrade recipe. */
public final class RemoteLinkItem extends Item {
    public RemoteLinkItem(Properties properties) {
        super(properties);
    }
}
