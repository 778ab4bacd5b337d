// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;
import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    // On the server, the player who sent the payload; on the client, the client's own player.
    Player player();

    CompletableFuture<Void> enqueueWork(Runnable work);
}
