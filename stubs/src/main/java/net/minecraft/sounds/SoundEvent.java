// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * Equal only by identity, unlike Minecraft's record.
 */
public final class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return location.toString();
    }
}
