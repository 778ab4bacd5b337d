// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Path serverDirectory;
    private int tickCount;

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
        // Only the overworld and the Nether are created here, so getLevel gives null for the End,
        // which Minecraft also creates.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER));
    }

    public Path getServerDirectory() {
        return serverDirectory;
    }

    // Starts with the world saved in the server's folder, if there is one.
    public void start() {
        ServerLifecycleHooks.handleServerAboutToStart(this);
        try {
            for (ServerLevel level : levels.values()) level.load(serverDirectory.resolve("world"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void stop() {
        ServerLifecycleHooks.handleServerStopping(this);
        try {
            for (ServerLevel level : levels.values()) level.save(serverDirectory.resolve("world"));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        ServerLifecycleHooks.handleServerStopped(this);
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void tickServer() {
        tickCount++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        for (ServerLevel level : levels.values()) level.tick();
        // Only the Post tick event is posted here; NeoForge also posts ServerTickEvent.Pre before
        // the tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
