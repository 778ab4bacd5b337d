/*
 * Keeps timedoor portal chunks loaded with forced tickets owned by entity UUIDs. Tickets restored
 * from save are queued per level and resolved on later level ticks, once their chunk's entities
 * are loaded. A portal flagged with PORTAL_KEY re-forces its own chunk on its first tick and every
 * 20 ticks. An original portal also forces its linked portal's chunk, or, if it has no linked
 * portal, its target position under a derived owner id. Closing, a real removal, or a disabled
 * config releases the same tickets.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.api.event.TimedoorEvent;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.world.chunk.TicketHelper;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class PortalChunkloadingEvents {
    /**
     * chunk is the packed long form of a ChunkPos, as supplied by the ticket helper.
     */
    private record PendingTicket(UUID owner, long chunk) {
    }

    /**
     * Weak keys let a level's queue be dropped along with the level object.
     */
    private static final Map<ServerLevel, List<PendingTicket>> PENDING = new WeakHashMap<>();
    /**
     * Holds the portals that have already forced once since they were tracked, so a newly seen
     * portal refreshes on its first tick instead of waiting for a multiple of 20.
     */
    private static final Set<TimedoorEntity> STARTED = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * The code here only ever forces ticking tickets, so restored non-ticking ones are always
     * dropped. Ticking ones are dropped at once when the config is off. Otherwise they are queued,
     * because their owner entities may not be loaded yet.
     */
    public static void queueValidation(ServerLevel level, TicketHelper tickets) {
        var enabled = AddonConfig.CHUNKLOADING_ENABLED.get();
        var pending = enabled ? PENDING.computeIfAbsent(level, ignored -> new ArrayList<>()) : null;
        tickets.getEntityTickets().forEach((owner, set) -> {
            for (var chunk : set.ticking()) {
                if (enabled) {
                    pending.add(new PendingTicket(owner, chunk));
                } else {
                    tickets.removeTicket(owner, chunk, true);
                }
            }
            for (var chunk : set.nonTicking()) {
                tickets.removeTicket(owner, chunk, false);
            }
        });
    }

    @SubscribeEvent
    public void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        var pending = PENDING.get(level);
        if (pending == null) {
            return;
        }
        // While the config is on, an entry waits until its chunk's entities are loaded. After that
        // it is removed from the queue either way. Its ticket is kept only if the owner is a
        // flagged portal still standing in that chunk. A destination ticket's derived owner
        // matches no entity, so it is dropped here and forced again at the source portal's next
        // refresh.
        pending.removeIf(ticket -> {
            if (AddonConfig.CHUNKLOADING_ENABLED.get() && !level.areEntitiesLoaded(ticket.chunk())) {
                return false;
            }
            var chunk = new ChunkPos(ticket.chunk());
            var valid = AddonConfig.CHUNKLOADING_ENABLED.get()
                && level.getEntity(ticket.owner()) instanceof TimedoorEntity portal
                && portal.getPersistentData().getBoolean(PortalChunkloading.PORTAL_KEY)
                && new ChunkPos(portal.blockPosition()).equals(chunk);
            if (!valid) {
                PortalChunkloading.TICKETS.forceChunk(level, ticket.owner(), chunk.x, chunk.z, false, true);
            }
            return true;
        });
        // Dropping the empty list lets later ticks return early.
        if (pending.isEmpty()) {
            PENDING.remove(level);
        }
    }

    @SubscribeEvent
    public void onTick(EntityTickEvent.Pre event) {
        if (!(event.getEntity() instanceof TimedoorEntity portal)
            || !(portal.level() instanceof ServerLevel level)) {
            return;
        }
        if (!portal.getPersistentData().getBoolean(PortalChunkloading.PORTAL_KEY)) {
            return;
        }
        // The flag is cleared after releasing, so this branch does not run again for this portal.
        if (!AddonConfig.CHUNKLOADING_ENABLED.get()) {
            release(level, portal);
            portal.getPersistentData().remove(PortalChunkloading.PORTAL_KEY);
            return;
        }
        // Example: a portal already in STARTED refreshes at tickCount 40 but not at 41.
        var refresh = STARTED.add(portal) || portal.tickCount % 20 == 0;
        if (refresh) {
            force(level, portal.getUUID(), portal.blockPosition(), true);
        }
        // Only the original side of a pair manages the linked portal and the destination tickets.
        if (!portal.getOriginal()) {
            return;
        }
        var linked = portal.getLinkedPortalEntity();
        if (linked != null && linked.level() instanceof ServerLevel linkedLevel) {
            // Skips a linked instance that is not the entity its level actually holds under that
            // UUID.
            if (linkedLevel.getEntity(linked.getUUID()) != linked) {
                return;
            }
            // Flagging the linked portal makes its own tick handler keep its chunk loaded too.
            if (refresh || !linked.getPersistentData().getBoolean(PortalChunkloading.PORTAL_KEY)) {
                linked.getPersistentData().putBoolean(PortalChunkloading.PORTAL_KEY, true);
                force(linkedLevel, linked.getUUID(), linked.blockPosition(), true);
            }
            // Once a linked portal exists, its ticket covers the far side, so the derived
            // destination ticket is released.
            releaseDestination(level, portal);
        } else if (refresh) {
            // With no linked portal in a server level, the target position's chunk in the target
            // dimension is held under the derived owner.
            var destination = level.getServer().getLevel(portal.getTargetDimension());
            if (destination != null) {
                force(destination, destinationOwner(portal), BlockPos.containing(portal.getTargetPos()), true);
            }
        }
    }

    @SubscribeEvent
    public void onClose(TimedoorEvent.Close event) {
        var portal = event.getEntity();
        if (!(portal.level() instanceof ServerLevel level)
            || !portal.getPersistentData().getBoolean(PortalChunkloading.PORTAL_KEY)) {
            return;
        }
        release(level, portal);
    }

    @SubscribeEvent
    public void onLeave(EntityLeaveLevelEvent event) {
        // Cleared on any leave, so a portal that comes back forces again right away.
        if (event.getEntity() instanceof TimedoorEntity portal) {
            STARTED.remove(portal);
        }
        if (!(event.getEntity() instanceof TimedoorEntity portal)
            || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        // A leave with no removal reason, or an unload into its chunk, keeps the tickets so they
        // can be checked on reload.
        if (portal.getRemovalReason() == null
            || portal.getRemovalReason() == Entity.RemovalReason.UNLOADED_TO_CHUNK
            || !portal.getPersistentData().getBoolean(PortalChunkloading.PORTAL_KEY)) {
            return;
        }
        release(level, portal);
    }

    /**
     * An original portal also releases the destination ticket and the linked portal's ticket. A
     * non-original portal releases only its own ticket.
     */
    private static void release(ServerLevel level, TimedoorEntity portal) {
        force(level, portal.getUUID(), portal.blockPosition(), false);
        if (portal.getOriginal()) {
            releaseDestination(level, portal);
            var linked = portal.getLinkedPortalEntity();
            if (linked != null && linked.level() instanceof ServerLevel linkedLevel) {
                force(linkedLevel, linked.getUUID(), linked.blockPosition(), false);
            }
        }
    }

    /**
     * Derives a name-based UUID from the portal UUID plus ":destination", so adding and releasing
     * use the same owner and it differs from the portal's own id.
     */
    private static UUID destinationOwner(TimedoorEntity portal) {
        return UUID.nameUUIDFromBytes((portal.getUUID() + ":destination").getBytes(StandardCharsets.UTF_8));
    }

    private static void releaseDestination(ServerLevel source, TimedoorEntity portal) {
        var destination = source.getServer().getLevel(portal.getTargetDimension());
        if (destination != null) {
            force(
                destination,
                destinationOwner(portal),
                BlockPos.containing(portal.getTargetPos()),
                false
            );
        }
    }

    /**
     * Tickets are always ticking (the last argument), and that matches what queueValidation keeps.
     */
    private static void force(ServerLevel level, UUID owner, BlockPos pos, boolean add) {
        var chunk = new ChunkPos(pos);
        PortalChunkloading.TICKETS.forceChunk(level, owner, chunk.x, chunk.z, add, true);
    }
}
