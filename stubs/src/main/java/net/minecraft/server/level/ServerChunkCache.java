// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/** Region tickets and forced chunks of one level; a chunk is loaded near a player or while either holds it. */
public class ServerChunkCache {
    private record Ticket(TicketType<?> type, ChunkPos center, int radius, Object value) {
    }

    private final ServerLevel level;
    private final Set<Ticket> tickets = new HashSet<>();
    private final Map<Long, Integer> forced = new HashMap<>();

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.add(new Ticket(type, pos, distance, value));
        level.updateLoadedChunks();
    }

    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value) {
        tickets.remove(new Ticket(type, pos, distance, value));
        level.updateLoadedChunks();
    }

    /** Adds or drops one hold on a force-loaded chunk. */
    public void updateChunkForced(ChunkPos pos, boolean add) {
        forced.merge(pos.toLong(), add ? 1 : -1, Integer::sum);
        forced.values().removeIf(count -> count <= 0);
        level.updateLoadedChunks();
    }

    boolean isHeld(int x, int z) {
        if (forced.containsKey(ChunkPos.asLong(x, z))) return true;
        for (Ticket ticket : tickets) {
            if (Math.abs(ticket.center().x - x) <= ticket.radius() && Math.abs(ticket.center().z - z) <= ticket.radius()) {
                return true;
            }
        }
        return false;
    }

    public LevelChunk getChunkNow(int x, int z) {
        return level.hasChunk(x, z) ? new LevelChunk(level, new ChunkPos(x, z)) : null;
    }
}
