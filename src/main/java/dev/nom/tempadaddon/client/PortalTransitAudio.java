/*
 * Plays the timedoor enter sound named by a transit packet, with the packet's category, volume and
 * pitch, but only when the local player is in the packet's dimension.
 */
package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.PortalTransitSoundPacket;

import earth.terrarium.tempad.common.registries.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.util.RandomSource;

public final class PortalTransitAudio {
    private PortalTransitAudio() {}

    public static void play(final PortalTransitSoundPacket packet) {
        final Minecraft client = Minecraft.getInstance();
        if (client.player == null
                || client.level == null
                || !client.level.dimension().location().equals(packet.dimension())) return;

        // No attenuation and a relative position of zero make the sound equally loud wherever the
        // listener stands. The random source is seeded from the packet's seed, so the sound's
        // random choices follow that seed.
        client.getSoundManager().play(new SimpleSoundInstance(
                ModSounds.INSTANCE.getTimedoorEnterMono().getLocation(),
                packet.source(),
                packet.volume(),
                packet.pitch(),
                RandomSource.create(packet.seed()),
                false,
                0,
                SoundInstance.Attenuation.NONE,
                0.0,
                0.0,
                0.0,
                true));
    }
}
