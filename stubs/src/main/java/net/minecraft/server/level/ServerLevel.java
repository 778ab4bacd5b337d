// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

// Chunks are loaded near a player or while a ticket or a forced chunk holds them; the entities of a chunk that
// unloads are kept aside until it loads again.
public class ServerLevel extends Level {
    public static final int VIEW_DISTANCE = 2;
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final Set<Long> loaded = new HashSet<>();
    private final Map<Long, List<Entity>> keptAside = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public Entity getEntity(UUID id) {
        return entities.get(id);
    }

    public List<ServerPlayer> players() {
        return getAllEntities().stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }

    @Override
    public boolean hasChunk(int chunkX, int chunkZ) {
        return loaded.contains(ChunkPos.asLong(chunkX, chunkZ));
    }

    public boolean areEntitiesLoaded(long chunk) {
        return loaded.contains(chunk);
    }

    public void updateLoadedChunks() {
        Set<Long> wanted = chunkSource.heldChunks();
        for (ServerPlayer player : players()) {
            ChunkPos pos = player.chunkPosition();
            for (int x = -VIEW_DISTANCE; x <= VIEW_DISTANCE; x++) {
                for (int z = -VIEW_DISTANCE; z <= VIEW_DISTANCE; z++) wanted.add(ChunkPos.asLong(pos.x + x, pos.z + z));
            }
        }
        for (long chunk : new ArrayList<>(loaded)) {
            if (!wanted.contains(chunk)) unload(chunk);
        }
        for (long chunk : wanted) {
            if (!loaded.contains(chunk)) load(chunk);
        }
    }

    /** An entity added in an unloaded chunk waits there until the chunk loads. */
    @Override
    public boolean addFreshEntity(Entity entity) {
        long chunk = entity.chunkPosition().toLong();
        if (loaded.contains(chunk) || entity instanceof Player) return super.addFreshEntity(entity);
        if (getEntity(entity.getUUID()) != null) return false;
        entity.setLevel(this);
        keptAside.computeIfAbsent(chunk, ignored -> new ArrayList<>()).add(entity);
        return true;
    }

    private void load(long chunk) {
        loaded.add(chunk);
        List<Entity> returning = keptAside.remove(chunk);
        if (returning == null) return;
        for (Entity entity : returning) {
            entity.unsetRemoved();
            super.addFreshEntity(entity);
        }
    }

    private void unload(long chunk) {
        loaded.remove(chunk);
        for (Entity entity : getAllEntities()) {
            if (!(entity instanceof Player) && entity.chunkPosition().toLong() == chunk) {
                keptAside.computeIfAbsent(chunk, ignored -> new ArrayList<>()).add(entity);
                entity.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
            }
        }
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        super.onEntityRemoved(entity);
        NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }

    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        for (ServerPlayer player : players()) {
            if (player != except && player.position().distanceToSqr(x, y, z) <= range * range) {
                player.connection.send(new ClientboundSoundPacket(Holder.direct(sound), source, x, y, z, volume, pitch,
                        gameTime));
            }
        }
    }

    public void tick() {
        gameTime++;
        updateLoadedChunks();
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved() || entity.level() != this) continue;
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) continue;
            entity.setOldPosAndRot();
            entity.tickCount++;
            entity.tick();
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
