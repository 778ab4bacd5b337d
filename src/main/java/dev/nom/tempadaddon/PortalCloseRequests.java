/*
 * Closes a stored portal and its linked exit on request, even when their chunks are unloaded, and
 * reports success or failure to callers within ten seconds. enqueue starts a request for a portal
 * id, or joins the one already running, and freezes that portal. Each server tick advances every
 * request: it loads chunks with region tickets, forces them once present, finds both portal ends,
 * starts their closing and waits until both entities are gone. The shared WAITING set is read by
 * the entity-tick listener, which cancels ticks of portals still being prepared. Finished,
 * timed-out and shutdown requests release their tickets and unfreeze their portals.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class PortalCloseRequests {
    private static final long TIMEOUT_NANOS = TimeUnit.SECONDS.toNanos(10);
    /**
     * TicketType needs a comparator for its owner values, so UUIDs are ordered by their string
     * form.
     */
    private static final TicketType<UUID> LOADING_TICKET = TicketType.create("tempad_addon:portal_close_load", Comparator.comparing(UUID::toString));
    /**
     * Forced chunks are registered under the portal UUID as entity tickets. The validation
     * callback drops every such ticket when saved tickets are loaded, so no chunk stays forced
     * across a restart.
     */
    private static final TicketController TICKETS = new TicketController(ResourceLocation.fromNamespaceAndPath("tempad_addon", "portal_close_requests"), (level, pool) -> pool.getEntityTickets().keySet().forEach(pool::removeAllTickets));
    private static final Map<UUID, CloseRequest> REQUESTS = new HashMap<>();
    /**
     * Ids of portal entities whose server ticks are cancelled. The source portal enters in enqueue
     * and the linked portal once it is looked up; both leave when closing starts or the request
     * ends.
     */
    private static final Set<UUID> WAITING = new HashSet<>();

    public static void registerTickets(RegisterTicketControllersEvent event) {
        event.register(TICKETS);
    }

    /**
     * Always returns true. A call for a portal already queued only adds its callback, so every
     * callback gets the shared outcome once. A new request freezes the portal at once and tickets
     * its source chunk, which is forced on a later tick once loaded.
     */
    public static boolean enqueue(ServerLevel level, PortalEntry entry, Consumer<Boolean> completion) {
        CloseRequest existing = REQUESTS.get(entry.id());
        if (existing != null) {
            existing.completions.add(completion);
            return true;
        }
        CloseRequest request = new CloseRequest(level, entry, completion);
        REQUESTS.put(entry.id(), request);
        WAITING.add(entry.id());
        request.hold(level, request.sourceChunk);
        return true;
    }

    /**
     * Highest priority makes this cancel run before the other listeners of this event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onPortalTick(EntityTickEvent.Pre event) {
        if (event.getEntity().level() instanceof ServerLevel && WAITING.contains(event.getEntity().getUUID())) event.setCanceled(true);
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Iterates a copy because finished requests are removed from the map inside the loop.
        for (CloseRequest request : new ArrayList<>(REQUESTS.values())) {
            Result result = request.advance();
            if (result == Result.PENDING) continue;
            REQUESTS.remove(request.id);
            // Tickets and frozen ids are released before any callback runs. A callback gets true
            // only for CLOSED and false for FAILED.
            request.release();
            for (Consumer<Boolean> completion : request.completions) completion.accept(result == Result.CLOSED);
        }
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        for (CloseRequest request : REQUESTS.values()) request.release();
        REQUESTS.clear();
        WAITING.clear();
    }

    /**
     * Static state outlives a server, so it is cleared again here and nothing carries into a later
     * server in the same process.
     */
    @SubscribeEvent
    public void onServerStopped(ServerStoppedEvent event) {
        REQUESTS.clear();
        WAITING.clear();
    }

    private enum Result { PENDING, CLOSED, FAILED }

    /**
     * The level is part of the key, so the same position in two dimensions is held separately.
     */
    private record HeldChunk(ServerLevel level, ChunkPos pos) {}

    private static final class CloseRequest {
        private final ServerLevel source;
        private final UUID id;
        private final ChunkPos sourceChunk;
        private final long deadline;
        private final Set<HeldChunk> held = new HashSet<>();
        /**
         * Subset of held whose chunks were present and have been force-loaded, so each chunk is
         * forced once and unforced once on release.
         */
        private final Set<HeldChunk> forced = new HashSet<>();
        private final List<Consumer<Boolean>> completions = new ArrayList<>();
        private UUID linkedId;
        private TimedoorEntity portal;
        private TimedoorEntity linked;
        /**
         * Set once both ends have been told to close; from then on advance only waits for the
         * entities to die.
         */
        private boolean closing;

        private CloseRequest(ServerLevel source, PortalEntry entry, Consumer<Boolean> completion) {
            this.source = source;
            id = entry.id();
            // Shifting block coordinates right by four floors them to chunk coordinates: x = 35
            // gives chunk 2, and x = -1 gives chunk -1.
            sourceChunk = new ChunkPos(entry.x() >> 4, entry.z() >> 4);
            deadline = System.nanoTime() + TIMEOUT_NANOS;
            completions.add(completion);
        }

        private Result advance() {
            // portal is always set when closing is true. This check comes before the deadline, so
            // a close that finishes on the last tick still counts as CLOSED.
            if (closing && !portal.isAlive() && (linked == null || !linked.isAlive())) return Result.CLOSED;
            // Comparing by subtraction keeps the test correct even if nanoTime wraps around.
            if (System.nanoTime() - deadline >= 0) return Result.FAILED;
            if (!prepareChunks()) return Result.PENDING;
            if (closing) return Result.PENDING;
            // This branch runs again on each tick until closing starts; hold ignores chunks that
            // are already held.
            if (source.getEntity(id) instanceof TimedoorEntity original) {
                portal = original;
                linkedId = portal.getLinkedPortalId();
                if (linkedId == null) return startClosing(null);
                ServerLevel destination = source.getServer().getLevel(portal.getTargetDimension());
                if (destination == null) return Result.FAILED;
                WAITING.add(linkedId);
                if (destination.getEntity(linkedId) instanceof TimedoorEntity exit) return startClosing(exit);
                // While the exit is absent, the 3x3 chunks around the target position are held.
                // Only when all nine have their entities loaded and it is still missing is the
                // exit treated as gone, and then only the source is closed.
                ChunkPos target = new ChunkPos(BlockPos.containing(portal.getTargetPos()));
                boolean loaded = true;
                for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                    ChunkPos pos = new ChunkPos(target.x + dx, target.z + dz);
                    hold(destination, pos);
                    loaded &= destination.areEntitiesLoaded(pos.toLong());
                }
                return loaded ? startClosing(null) : Result.PENDING;
            }
            // Portal is absent once its chunk's entities are loaded, so it is already gone
            return source.areEntitiesLoaded(sourceChunk.toLong()) ? Result.CLOSED : Result.PENDING;
        }

        /**
         * Holds the exit's own chunk, which may lie outside the 3x3 area. While that chunk is not
         * forced it returns PENDING, and the next tick repeats the lookup. Once the chunk is ready
         * it closes both ends and unfreezes them so their own ticks carry out the close.
         */
        private Result startClosing(TimedoorEntity exit) {
            if (exit != null) hold((ServerLevel) exit.level(), exit.chunkPosition());
            if (!prepareChunks()) return Result.PENDING;
            linked = exit;
            PortalList.beginClosing(portal);
            if (exit != null) PortalList.beginClosing(exit);
            closing = true;
            unfreeze();
            return Result.PENDING;
        }

        private void hold(ServerLevel level, ChunkPos pos) {
            // The held set ensures each region ticket is added once, matching the single removal
            // in release.
            if (held.add(new HeldChunk(level, pos))) level.getChunkSource().addRegionTicket(LOADING_TICKET, pos, 2, id);
        }

        /**
         * Returns true only when every held chunk has been present at least once. Loaded chunks
         * are forced with ticking on, under the request id.
         */
        private boolean prepareChunks() {
            boolean ready = true;
            for (HeldChunk chunk : held) {
                if (forced.contains(chunk)) continue;
                if (chunk.level().getChunkSource().getChunkNow(chunk.pos().x, chunk.pos().z) == null) ready = false;
                else {
                    TICKETS.forceChunk(chunk.level(), id, chunk.pos().x, chunk.pos().z, true, true);
                    forced.add(chunk);
                }
            }
            return ready;
        }

        private void unfreeze() {
            WAITING.remove(id);
            if (linkedId != null) WAITING.remove(linkedId);
        }

        private void release() {
            unfreeze();
            for (HeldChunk chunk : held) {
                chunk.level().getChunkSource().removeRegionTicket(LOADING_TICKET, chunk.pos(), 2, id);
                if (forced.contains(chunk)) TICKETS.forceChunk(chunk.level(), id, chunk.pos().x, chunk.pos().z, false, true);
            }
        }
    }
}
