// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.multiplayer;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Minecraft minecraft;
    private final Random random = new Random();

    public ClientLevel(Minecraft minecraft, ResourceKey<Level> dimension) {
        super(dimension, true);
        this.minecraft = minecraft;
    }

    public Iterable<Entity> entitiesForRendering() {
        return getAllEntities();
    }

    // Replaces an entity with the same id or UUID.
    public void addEntity(Entity entity) {
        Entity same = getEntity(entity.getId());
        if (same != null) {
            takeEntity(same);
        }
        // Minecraft drops only the entity with the same id before adding; this stub also takes out
        // one with the same UUID.
        Entity byUuid = entities.get(entity.getUUID());
        if (byUuid != null) {
            takeEntity(byUuid);
        }
        addFreshEntity(entity);
    }

    public Entity getEntity(int id) {
        for (Entity entity : entities.values()) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        Entity entity = getEntity(id);
        // Only marks the entity removed, while Minecraft also calls onClientRemoval on it.
        if (entity != null) {
            entity.setRemoved(reason);
        }
    }

    public void tick() {
        gameTime++;
        // Unlike Minecraft, which ticks entities in tickEntities and passengers through their
        // vehicle, this ticks each live entity here.
        for (Entity entity : getAllEntities()) {
            if (entity.isRemoved() || entity.level() != this) {
                continue;
            }
            entity.setOldPosAndRot();
            entity.tickCount++;
            entity.tick();
        }
    }

    // Only the sounds the local player makes itself play here; the server sends the others.
    @Override
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        if (except != null && except == minecraft.player) {
            minecraft.getSoundManager().play(new SimpleSoundInstance(sound.getLocation(), source, volume, pitch,
                RandomSource.create(random.nextLong()), false, 0, SoundInstance.Attenuation.LINEAR, x, y, z, false));
        }
    }
}
