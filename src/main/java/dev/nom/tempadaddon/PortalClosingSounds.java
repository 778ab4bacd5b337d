/*
 * Plays the addon's closing sound once per portal close on the server, whether the portal runs out
 * its closing time or fires a close event. A flag in the entity's persistent data records that the
 * sound has played, so the tick path and the event path never both play it.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.api.event.TimedoorEvent;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public final class PortalClosingSounds {
    private static final int NATURAL_SOUND_TICKS = 10;
    private static final String PLAYED_KEY = "tempad_addon_close_sound_played";

    @SubscribeEvent
    public void onPortalTick(EntityTickEvent.Pre event) {
        if (!(event.getEntity() instanceof TimedoorEntity portal) || !(portal.level() instanceof ServerLevel level)) return;
        CompoundTag data = portal.getPersistentData();
        int remaining = portal.getClosingTime();
        // A closing time of -1, or more than ten ticks, resets the flag for a later close. From 10
        // down to 1 the sound plays on the first such tick; at 0 nothing changes.
        if (remaining == -1 || remaining > NATURAL_SOUND_TICKS) data.remove(PLAYED_KEY);
        else if (remaining > 0 && !data.getBoolean(PLAYED_KEY)) {
            data.putBoolean(PLAYED_KEY, true);
            play(level, portal.blockPosition());
        }
    }

    @SubscribeEvent
    public void onPortalClose(TimedoorEvent.Close event) {
        if (!(event.getEntity().level() instanceof ServerLevel level)) return;
        TimedoorEntity portal = event.getEntity();
        playIfNeeded(level, portal);
        // Only the original end also sounds its linked portal, and each end still checks its own
        // flag.
        if (portal.getOriginal()) {
            TimedoorEntity linked = portal.getLinkedPortalEntity();
            if (linked != null) playIfNeeded((ServerLevel) linked.level(), linked);
        }
    }

    private void playIfNeeded(ServerLevel level, TimedoorEntity portal) {
        CompoundTag data = portal.getPersistentData();
        if (data.getBoolean(PLAYED_KEY)) return;
        data.putBoolean(PLAYED_KEY, true);
        play(level, portal.blockPosition());
    }

    private static void play(ServerLevel level, BlockPos position) {
        // Passing a null player sends the sound to every nearby listener.
        level.playSound(null, position, PortalSounds.CLOSE.get(), SoundSource.BLOCKS, 0.85F, 1.0F);
    }
}
