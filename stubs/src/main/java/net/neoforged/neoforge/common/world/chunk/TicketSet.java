// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.common.world.chunk;

import java.util.Set;

public record TicketSet(Set<Long> nonTicking, Set<Long> ticking) {
    public TicketSet {
        nonTicking = Set.copyOf(nonTicking);
        ticking = Set.copyOf(ticking);
    }
}
