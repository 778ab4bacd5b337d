// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.server;

import net.minecraft.server.MinecraftServer;

/** Holds the running server; the stand-in server sets it when it starts and clears it when it stops. */
public final class ServerLifecycleHooks {
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
