package dev.nom.tempadaddon;

import com.teamresourceful.resourcefullib.common.color.Color;

import earth.terrarium.tempad.common.entity.TimedoorEntity;

import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Cycles the color of rainbow-flagged portals on the server and copies the
 * flag from an original portal to its linked partner.
 */
public final class PortalRainbowEvents {
    @SubscribeEvent
    public void onPortalTick(EntityTickEvent.Pre event) {
        // Color changes are driven only from the server.
        if (!(event.getEntity() instanceof TimedoorEntity portal)
                || !(portal.level() instanceof ServerLevel level)) return;
        boolean rainbow = portal.getPersistentData()
                .getBoolean(PortalColors.RAINBOW_PORTAL_KEY);
        // Only the original portal copies the flag, and only if the partner lacks it, so it is
        // written once.
        if (rainbow && portal.getOriginal()) {
            TimedoorEntity linked = portal.getLinkedPortalEntity();
            if (linked != null && !linked.getPersistentData()
                    .getBoolean(PortalColors.RAINBOW_PORTAL_KEY)) {
                linked.getPersistentData().putBoolean(PortalColors.RAINBOW_PORTAL_KEY, true);
            }
        }
        // Color updates are sent every second tick.
        if (rainbow && level.getGameTime() % 2L == 0L) {
            // The hue follows the level's game time rather than any per-portal counter.
            portal.setColor(new Color(PortalColors.rainbowRgb(level.getGameTime())));
        }
    }
}
