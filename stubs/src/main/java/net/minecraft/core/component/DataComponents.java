// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.core.component;

import net.minecraft.world.item.component.CustomData;

public final class DataComponents {
    /**
     * Built with no codecs, so both give null, unlike Minecraft.
     */
    public static final DataComponentType<CustomData> CUSTOM_DATA = DataComponentType.<CustomData>builder().build();

    private DataComponents() {
    }
}
