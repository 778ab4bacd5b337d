// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.common.world.chunk;

import net.minecraft.server.level.ServerLevel;

/** Called for each level with the tickets a controller had saved, so the mod can drop the stale ones. */
@FunctionalInterface
public interface LoadingValidationCallback {
    void validateTickets(ServerLevel level, TicketHelper ticketHelper);
}
