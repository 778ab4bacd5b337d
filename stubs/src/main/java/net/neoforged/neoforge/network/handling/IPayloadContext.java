// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

/** What a payload handler is given: the player on the receiving side and a way to run work on its main thread. */
public interface IPayloadContext {
    /** On the server, the player who sent the payload; on the client, the client's own player. */
    Player player();

    /** Runs the work on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
