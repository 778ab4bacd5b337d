/*
 * Holds back the timedoor's personal entry sound during its tick and sends it to the player as a
 * PortalTransitSoundPacket only after that player has been teleported or moved to another
 * dimension. Held packets sit in a per-door map keyed by player UUID, which is cleared at both the
 * start and the end of every tick. A sound is therefore delivered only if the same tick sends it
 * before moving that player. If the send comes after the move, or the move fails, the packet is
 * stored and then dropped.
 */
package dev.nom.tempadaddon.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.nom.tempadaddon.PortalTransitSoundPacket;

import earth.terrarium.tempad.common.entity.TimedoorEntity;
import earth.terrarium.tempad.common.registries.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.level.portal.DimensionTransition;
import net.neoforged.neoforge.network.PacketDistributor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TimedoorEntity.class, remap = false)
public abstract class TimedoorTransitSoundMixin {
    /**
     * Each player keeps one held packet; a second put in the same tick replaces the first.
     */
    @Unique
    private final Map<UUID, ClientboundSoundEntityPacket> tempadAdditions$transitSounds = new HashMap<>();

    @Inject(method = "tick", at = @At("HEAD"))
    private void tempadAdditions$clearTransitSounds(CallbackInfo ci) {
        // Clearing at the start as well drops anything left behind by a tick that exited without
        // reaching its return.
        tempadAdditions$transitSounds.clear();
    }

    @WrapOperation(
        method = "tick",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/server/network/ServerGamePacketListenerImpl;send(Lnet/minecraft/network/protocol/Packet;)V")
    )
    private void tempadAdditions$deferPersonalSound(
        ServerGamePacketListenerImpl connection,
        Packet<?> packet,
        Operation<Void> send
    ) {
        // Only packets whose sound location equals the timedoor mono enter sound are held. Every
        // other packet is sent as usual.
        if (packet instanceof ClientboundSoundEntityPacket sound
            && sound.getSound().value().getLocation().equals(ModSounds.INSTANCE.getTimedoorEnterMono().getLocation())) {
            // Returning here suppresses the original send, so the player hears the sound only if a
            // later move in this tick delivers it.
            tempadAdditions$transitSounds.put(connection.player.getUUID(), sound);
            return;
        }
        send.call(connection, packet);
    }

    @WrapOperation(
        method = "tick",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;teleportTo(Lnet/minecraft/server/level/ServerLevel;DDDLjava/util/Set;FF)Z")
    )
    private boolean tempadAdditions$soundAfterTeleport(
        Entity entity,
        ServerLevel level,
        double x,
        double y,
        double z,
        Set<RelativeMovement> relativeMovements,
        float yRot,
        float xRot,
        Operation<Boolean> teleport
    ) {
        // The original teleport runs first. The sound goes out only if it succeeded and the entity
        // is a player.
        var teleported = teleport.call(entity, level, x, y, z, relativeMovements, yRot, xRot);
        if (teleported && entity instanceof ServerPlayer player) tempadAdditions$playTransitSound(player);
        return teleported;
    }

    @WrapOperation(
        method = "tick",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/Entity;changeDimension(Lnet/minecraft/world/level/portal/DimensionTransition;)Lnet/minecraft/world/entity/Entity;")
    )
    private Entity tempadAdditions$soundAfterDimensionChange(
        Entity entity,
        DimensionTransition transition,
        Operation<Entity> changeDimension
    ) {
        // The check uses the entity returned by the move, so a null or non-player result sends
        // nothing.
        var moved = changeDimension.call(entity, transition);
        if (moved instanceof ServerPlayer player) tempadAdditions$playTransitSound(player);
        return moved;
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void tempadAdditions$discardFailedTransitSounds(CallbackInfo ci) {
        // Any entries still here belong to players who were not moved this tick, so their sounds
        // are discarded.
        tempadAdditions$transitSounds.clear();
    }

    @Unique
    private void tempadAdditions$playTransitSound(ServerPlayer player) {
        // Removing rather than reading means a held sound is sent at most once.
        var sound = tempadAdditions$transitSounds.remove(player.getUUID());
        if (sound == null) return;
        // The dimension is read after the move, so it names the destination level. Source, volume,
        // pitch and seed are copied from the held packet.
        PacketDistributor.sendToPlayer(player, new PortalTransitSoundPacket(
            player.level().dimension().location(),
            sound.getSource(),
            sound.getVolume(),
            sound.getPitch(),
            sound.getSeed()
        ));
    }
}
