// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.common.world.chunk;

import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;

public final class TicketHelper {
    private final TicketController controller;
    private final ServerLevel level;

    TicketHelper(TicketController controller, ServerLevel level) {
        this.controller = controller;
        this.level = level;
    }

    public Map<UUID, TicketSet> getEntityTickets() {
        return controller.getForcedChunks(level);
    }

    public void removeTicket(UUID owner, long chunk, boolean ticking) {
        controller.forceChunk(level, owner, chunk, false, ticking);
    }

    public void removeAllTickets(UUID owner) {
        controller.removeAllTickets(level, owner);
    }
}
