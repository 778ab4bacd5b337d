// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public interface SoundInstance {
    ResourceLocation getLocation();

    SoundSource getSource();

    float getVolume();

    float getPitch();

    RandomSource getRandom();

    double getX();

    double getY();

    double getZ();

    enum Attenuation {
        NONE, LINEAR
    }
}
