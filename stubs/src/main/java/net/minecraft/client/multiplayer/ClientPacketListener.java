// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.neoforged.neoforge.network.PacketDistributor;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClientPacketListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(ClientPacketListener.class);

    private final Minecraft minecraft;
    private final ServerGamePacketListenerImpl serverConnection;

    public ClientPacketListener(Minecraft minecraft, ServerGamePacketListenerImpl serverConnection) {
        this.minecraft = minecraft;
        this.serverConnection = serverConnection;
    }

    public ServerGamePacketListenerImpl getServerConnection() {
        return serverConnection;
    }

    public void tick() {
        for (Packet<?> packet; (packet = serverConnection.pollSent()) != null; ) {
            handle(packet);
        }
    }

    public void handle(Packet<?> packet) {
        if (packet instanceof ClientboundOpenScreenPacket open) {
            handleOpenScreen(open);
        } else if (packet instanceof ClientboundContainerSetDataPacket data) {
            handleContainerSetData(data);
        } else if (packet instanceof ClientboundSoundPacket sound) {
            handleSoundEvent(sound);
        } else if (packet instanceof ClientboundSoundEntityPacket sound) {
            handleSoundEntityEvent(sound);
        } else if (packet instanceof ClientboundContainerSetContentPacket content && minecraft.player != null) {
            for (int slot = 0; slot < content.items().size(); slot++) {
                minecraft.player.getInventory().setItem(slot, content.items().get(slot));
            }
        } else if (packet instanceof ClientboundAddEntityPacket add && minecraft.level != null) {
            handleAddEntity(add.entity());
        } else if (packet instanceof ClientboundRemoveEntitiesPacket remove && minecraft.level != null) {
            remove.ids().forEach(id -> minecraft.level.removeEntity(id, Entity.RemovalReason.DISCARDED));
        } else if (packet instanceof ClientboundCustomPayloadPacket custom) {
            PacketDistributor.receive(custom.payload(), minecraft.player);
        } else if (packet instanceof ClientboundRespawnPacket respawn) {
            // A new level is always created here; Minecraft keeps the current level when the
            // respawn stays in the same dimension, and it recreates the player.
            minecraft.setLevel(new ClientLevel(minecraft, respawn.dimension()));
        } else if (packet instanceof ClientboundSystemChatPacket chat) {
            minecraft.getChat().add(chat.content());
        } else {
            LOGGER.warn("Client has no handler for {}", packet.getClass().getName());
        }
    }

    private void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        if (minecraft.player == null) {
            return;
        }
        if (!MenuScreens.has(packet.type())) {
            LOGGER.warn("Failed to create screen for menu type: {}", packet.type());
            return;
        }
        AbstractContainerMenu menu = packet.type().create(packet.containerId(), minecraft.player.getInventory(),
            packet.data());
        MenuScreens.open(menu, minecraft, packet.title());
    }

    private void handleAddEntity(Entity entity) {
        Entity copy = minecraft.level.getEntity(entity.getId());
        if (copy == null) {
            copy = entity.getType().create(minecraft.level);
            if (copy == null) return;
            copy.setId(entity.getId());
            copy.setUUID(entity.getUUID());
            copy.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
            copy.setOldPosAndRot();
            entity.getEntityData().copyTo(copy.getEntityData());
            minecraft.level.addEntity(copy);
        } else {
            copy.moveTo(entity.getX(), entity.getY(), entity.getZ(), entity.getYRot(), entity.getXRot());
            entity.getEntityData().copyTo(copy.getEntityData());
        }
    }

    private void handleContainerSetData(ClientboundContainerSetDataPacket packet) {
        AbstractContainerMenu menu = minecraft.player == null ? null : minecraft.player.containerMenu;
        if (menu != null && menu.containerId == packet.containerId()) {
            menu.setData(packet.id(), packet.value());
        }
    }

    private void handleSoundEvent(ClientboundSoundPacket packet) {
        minecraft.getSoundManager().play(new SimpleSoundInstance(packet.sound().value().getLocation(), packet.source(),
            packet.volume(), packet.pitch(), RandomSource.create(packet.seed()), false, 0,
            SoundInstance.Attenuation.LINEAR, packet.x(), packet.y(), packet.z(), false));
    }

    private void handleSoundEntityEvent(ClientboundSoundEntityPacket packet) {
        Entity entity = minecraft.level == null ? null : minecraft.level.getEntity(packet.getId());
        if (entity == null) {
            return;
        }
        // The sound stays at the entity's current position; Minecraft plays an entity-bound sound
        // that follows the entity as it moves.
        minecraft.getSoundManager().play(new SimpleSoundInstance(packet.getSound().value().getLocation(),
            packet.getSource(), packet.getVolume(), packet.getPitch(), RandomSource.create(packet.getSeed()), false, 0,
            SoundInstance.Attenuation.LINEAR, entity.getX(), entity.getY(), entity.getZ(), false));
    }
}
