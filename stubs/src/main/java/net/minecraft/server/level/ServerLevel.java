// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.registries.RegistryManager;

// Chunks are loaded near a player or while a ticket or a forced chunk holds them; the entities of a chunk that
// unloads are kept aside until it loads again.
public class ServerLevel extends Level {
    /**
     * The view radius is a fixed two chunks around each player here; Minecraft takes it from the
     * server's view-distance setting.
     */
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
                // The same object is kept and later revived here; Minecraft writes an unloaded
                // chunk's entities to disk and loads new objects for them.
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
                // The game time serves as the sound's seed here; Minecraft passes a random long.
                player.connection.send(new ClientboundSoundPacket(Holder.direct(sound), source, x, y, z, volume, pitch,
                        gameTime));
            }
        }
    }

    // The saved world: the entities worth saving, and each ticket controller's forced chunks by owner.
    public void save(Path folder) throws IOException {
        List<Entity> all = new ArrayList<>(getAllEntities());
        keptAside.values().forEach(all::addAll);
        ListTag saved = new ListTag();
        for (Entity entity : all) {
            if (entity instanceof Player || !entity.shouldBeSaved()) continue;
            CompoundTag tag = entity.saveWithoutId(new CompoundTag());
            tag.putString("id", RegistryManager.getKey(Registries.ENTITY_TYPE, entity.getType()).toString());
            saved.add(tag);
        }
        CompoundTag forced = new CompoundTag();
        for (TicketController controller : TicketController.registered()) {
            CompoundTag owners = new CompoundTag();
            controller.getForcedChunks(this).forEach((owner, chunks) -> {
                ListTag list = new ListTag();
                chunks.ticking().forEach(chunk -> list.add(chunkTag(chunk, true)));
                chunks.nonTicking().forEach(chunk -> list.add(chunkTag(chunk, false)));
                owners.put(owner.toString(), list);
            });
            forced.put(controller.id().toString(), owners);
        }
        CompoundTag root = new CompoundTag();
        root.put("Entities", saved);
        root.put("Forced", forced);
        // One file per dimension is written here, named by the dimension's path; Minecraft stores
        // entities in region files by chunk.
        NbtIo.write(root, folder.resolve(dimension().location().getPath() + ".dat"));
    }

    private static CompoundTag chunkTag(long chunk, boolean ticking) {
        CompoundTag tag = new CompoundTag();
        tag.putLong("Chunk", chunk);
        tag.putBoolean("Ticking", ticking);
        return tag;
    }

    // Loads a saved world, then hands each controller its restored tickets to validate.
    public void load(Path folder) throws IOException {
        Path file = folder.resolve(dimension().location().getPath() + ".dat");
        if (!Files.exists(file)) return;
        CompoundTag root = NbtIo.read(file);
        for (Tag tag : root.getList("Entities", Tag.TAG_COMPOUND)) {
            CompoundTag data = (CompoundTag) tag;
            Entity entity = RegistryManager.get(Registries.ENTITY_TYPE, ResourceLocation.parse(data.getString("id"))).create(this);
            entity.load(data);
            addFreshEntity(entity);
        }
        for (TicketController controller : TicketController.registered()) {
            CompoundTag owners = root.getCompound("Forced").getCompound(controller.id().toString());
            for (String owner : owners.getAllKeys()) {
                for (Tag chunk : owners.getList(owner, Tag.TAG_COMPOUND)) {
                    controller.restore(this, UUID.fromString(owner), ((CompoundTag) chunk).getLong("Chunk"),
                            ((CompoundTag) chunk).getBoolean("Ticking"));
                }
            }
            controller.validate(this);
        }
    }

    public void tick() {
        gameTime++;
        updateLoadedChunks();
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved() || entity.level() != this) continue;
            // Only EntityTickEvent.Pre and LevelTickEvent.Post are posted here; NeoForge also
            // posts EntityTickEvent.Post after each entity and LevelTickEvent.Pre before the level
            // ticks.
            if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) continue;
            entity.setOldPosAndRot();
            entity.tickCount++;
            entity.tick();
        }
        NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
    }
}
