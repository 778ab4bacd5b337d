// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.neoforge.common.world.chunk.TicketController;

/** Region tickets of one level, beside the forced chunks of the ticket controllers; a chunk is loaded near a player or while either holds it. */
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

    /** Chunks that tickets and forced chunks hold loaded. */
    Set<Long> heldChunks() {
        Set<Long> held = new HashSet<>(TicketController.forcedChunks(level));
        for (Ticket ticket : tickets) {
            for (int x = -ticket.radius(); x <= ticket.radius(); x++) {
                for (int z = -ticket.radius(); z <= ticket.radius(); z++) {
                    held.add(ChunkPos.asLong(ticket.center().x + x, ticket.center().z + z));
                }
            }
        }
        return held;
    }

    public LevelChunk getChunkNow(int x, int z) {
        return level.hasChunk(x, z) ? new LevelChunk(level, new ChunkPos(x, z)) : null;
    }
}
