// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.common.world.chunk;

import java.util.Collection;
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

    // Returns true when the chunk was newly forced, or when a forced chunk was released.
    public boolean forceChunk(ServerLevel level, UUID owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        return forceChunk(level, owner, ChunkPos.asLong(chunkX, chunkZ), add, ticking);
    }

    /**
     * This stub only records the chunk in its own maps, unlike NeoForge, which also adds or
     * removes a ticket in the level's chunk source so the chunk is actually loaded or freed.
     */
    synchronized boolean forceChunk(ServerLevel level, UUID owner, long chunk, boolean add, boolean ticking) {
        if (REGISTERED.get(id) != this) throw new IllegalStateException("Ticket controller " + id + " was not registered");
        Map<UUID, Owned> owners = levels.computeIfAbsent(level, ignored -> new LinkedHashMap<>());
        if (add) {
            return owners.computeIfAbsent(owner, ignored -> new Owned()).of(ticking).add(chunk);
        }
        Owned owned = owners.get(owner);
        if (owned == null) {
            return false;
        }
        boolean removed = owned.of(ticking).remove(chunk);
        if (owned.nonTicking.isEmpty() && owned.ticking.isEmpty()) {
            owners.remove(owner);
        }
        return removed;
    }

    synchronized void removeAllTickets(ServerLevel level, UUID owner) {
        Map<UUID, Owned> owners = levels.get(level);
        if (owners != null) owners.remove(owner);
    }

    // A snapshot, so tickets can be removed while going through it.
    public synchronized Map<UUID, TicketSet> getForcedChunks(ServerLevel level) {
        Map<UUID, TicketSet> snapshot = new LinkedHashMap<>();
        levels.getOrDefault(level, Map.of())
                .forEach((owner, owned) -> snapshot.put(owner, new TicketSet(owned.nonTicking, owned.ticking)));
        return snapshot;
    }

    // Puts back a ticket saved before a restart, without asking anyone; validate follows.
    public synchronized void restore(ServerLevel level, UUID owner, long chunk, boolean ticking) {
        levels.computeIfAbsent(level, ignored -> new LinkedHashMap<>())
                .computeIfAbsent(owner, ignored -> new Owned()).of(ticking).add(chunk);
    }

    public void validate(ServerLevel level) {
        if (callback != null) {
            callback.validateTickets(level, new TicketHelper(this, level));
        }
    }

    static void register(TicketController controller) {
        REGISTERED.put(controller.id, controller);
    }

    public static Collection<TicketController> registered() {
        return List.copyOf(REGISTERED.values());
    }

    // The chunks any registered controller forces in a level.
    public static Set<Long> forcedChunks(ServerLevel level) {
        Set<Long> chunks = new LinkedHashSet<>();
        for (TicketController controller : registered()) {
            synchronized (controller) {
                for (Owned owned : controller.levels.getOrDefault(level, Map.of()).values()) {
                    chunks.addAll(owned.nonTicking);
                    chunks.addAll(owned.ticking);
                }
            }
        }
        return chunks;
    }

    private static final class Owned {
        private final Set<Long> nonTicking = new LinkedHashSet<>();
        private final Set<Long> ticking = new LinkedHashSet<>();

        private Set<Long> of(boolean isTicking) {
            return isTicking ? ticking : nonTicking;
        }
    }
}
