// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.world.chunk.TicketController;

public class ServerChunkCache {
    private record Ticket(TicketType<?> type, ChunkPos center, int radius, Object value) {
    }

    private final ServerLevel level;
    private final Set<Ticket> tickets = new HashSet<>();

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

    /** Chunks that tickets hold loaded: a region ticket its radius around, a forced chunk two chunks around. */
    Set<Long> heldChunks() {
        Set<Long> held = new HashSet<>();
        for (long forced : TicketController.forcedChunks(level)) addArea(held, new ChunkPos(forced), 2);
        for (Ticket ticket : tickets) addArea(held, ticket.center(), ticket.radius());
        return held;
    }

    private static void addArea(Set<Long> chunks, ChunkPos center, int radius) {
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) chunks.add(ChunkPos.asLong(center.x + x, center.z + z));
        }
    }

    public LevelChunk getChunkNow(int x, int z) {
        // Each call builds a new LevelChunk object here, where Minecraft returns the chunk object
        // it holds loaded.
        return level.hasChunk(x, z) ? new LevelChunk(level, new ChunkPos(x, z)) : null;
    }
}
