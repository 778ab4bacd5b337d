// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.common.world.chunk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/**
 * Forces chunks on behalf of owners (UUIDs). The forced chunks are kept here per level; the world
 * stand-in reads them ({@link #getForcedChunks}, {@link #forcedChunks}) to keep those chunks loaded,
 * saves them, puts them back after a restart ({@link #restore}) and then runs {@link #validate}.
 */
public final class TicketController {
    private static final Map<ResourceLocation, TicketController> REGISTERED = new LinkedHashMap<>();

    private final ResourceLocation id;
    private final LoadingValidationCallback callback;
    private final Map<ServerLevel, Map<UUID, Owned>> levels = new WeakHashMap<>();

    public TicketController(ResourceLocation id, LoadingValidationCallback callback) {
        this.id = id;
        this.callback = callback;
    }

    public ResourceLocation id() {
        return id;
    }

    public LoadingValidationCallback callback() {
        return callback;
    }

    /**
     * Adds or removes a forced chunk for an owner. Returns whether anything changed: true when the chunk
     * was newly forced, or when a forced chunk was released.
     */
    public boolean forceChunk(ServerLevel level, UUID owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        return forceChunk(level, owner, ChunkPos.asLong(chunkX, chunkZ), add, ticking);
    }

    synchronized boolean forceChunk(ServerLevel level, UUID owner, long chunk, boolean add, boolean ticking) {
        if (!isRegistered()) {
            throw new IllegalStateException("Ticket controller " + id + " was not registered");
        }
        Map<UUID, Owned> owners = levels.computeIfAbsent(level, ignored -> new LinkedHashMap<>());
        if (add) {
            return owners.computeIfAbsent(owner, ignored -> new Owned()).of(ticking).add(chunk);
        }
        Owned owned = owners.get(owner);
        if (owned == null) {
            return false;
        }
        boolean removed = owned.of(ticking).remove(chunk);
        if (owned.isEmpty()) {
            owners.remove(owner);
        }
        return removed;
    }

    synchronized void removeAllTickets(ServerLevel level, UUID owner) {
        Map<UUID, Owned> owners = levels.get(level);
        if (owners != null) {
            owners.remove(owner);
        }
    }

    /** A snapshot of the chunks this controller forces in a level, by owner. */
    public synchronized Map<UUID, TicketSet> getForcedChunks(ServerLevel level) {
        Map<UUID, TicketSet> snapshot = new LinkedHashMap<>();
        Map<UUID, Owned> owners = levels.get(level);
        if (owners != null) {
            owners.forEach((owner, owned) -> snapshot.put(owner, new TicketSet(owned.nonTicking, owned.ticking)));
        }
        return snapshot;
    }

    /** Every chunk this controller forces in a level, ticking or not. */
    public synchronized Set<Long> getChunks(ServerLevel level) {
        Set<Long> chunks = new LinkedHashSet<>();
        Map<UUID, Owned> owners = levels.get(level);
        if (owners != null) {
            for (Owned owned : owners.values()) {
                chunks.addAll(owned.nonTicking);
                chunks.addAll(owned.ticking);
            }
        }
        return chunks;
    }

    /** Puts back a ticket saved before a restart, without asking anyone; {@link #validate} follows. */
    public synchronized void restore(ServerLevel level, UUID owner, long chunk, boolean ticking) {
        levels.computeIfAbsent(level, ignored -> new LinkedHashMap<>())
                .computeIfAbsent(owner, ignored -> new Owned()).of(ticking).add(chunk);
    }

    /** Hands the tickets held in a level to the mod's validation callback. */
    public void validate(ServerLevel level) {
        if (callback != null) {
            callback.validateTickets(level, new TicketHelper(this, level));
        }
    }

    /** Drops everything held in a level (when the level is closed). */
    public synchronized void forget(ServerLevel level) {
        levels.remove(level);
    }

    public boolean isRegistered() {
        synchronized (REGISTERED) {
            return REGISTERED.get(id) == this;
        }
    }

    static void register(TicketController controller) {
        synchronized (REGISTERED) {
            TicketController existing = REGISTERED.putIfAbsent(controller.id, controller);
            if (existing != null && existing != controller) {
                throw new IllegalStateException("Ticket controller " + controller.id + " registered twice");
            }
        }
    }

    /** Every registered controller, in registration order. */
    public static Collection<TicketController> registered() {
        synchronized (REGISTERED) {
            return Collections.unmodifiableList(new ArrayList<>(REGISTERED.values()));
        }
    }

    /** The chunks any registered controller forces in a level. */
    public static Set<Long> forcedChunks(ServerLevel level) {
        Set<Long> chunks = new LinkedHashSet<>();
        for (TicketController controller : registered()) {
            chunks.addAll(controller.getChunks(level));
        }
        return chunks;
    }

    @Override
    public String toString() {
        return "TicketController[" + id + "]";
    }

    private static final class Owned {
        private final Set<Long> nonTicking = new LinkedHashSet<>();
        private final Set<Long> ticking = new LinkedHashSet<>();

        private Set<Long> of(boolean isTicking) {
            return isTicking ? ticking : nonTicking;
        }

        private boolean isEmpty() {
            return nonTicking.isEmpty() && ticking.isEmpty();
        }
    }
}
