/*
 * Wraps the server's final position update for a player movement packet. The requested offset from
 * the player's current position goes through ContainmentCollisions.clipPacketMovement. If clipping
 * changed it, the player is teleported to the clipped position; otherwise the original move runs
 * unchanged.
 */
package dev.nom.tempadaddon.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.nom.tempadaddon.ContainmentCollisions;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ServerGamePacketListenerImpl.class)
public abstract class ContainmentPlayerMovementMixin {
    @WrapOperation(
        method = "handleMovePlayer",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/server/level/ServerPlayer;absMoveTo(DDDFF)V")
    )
    private void tempadAdditions$clipFinalPlayerPosition(ServerPlayer player, double x, double y, double z, float xRot,
                                                         float yRot, Operation<Void> absMoveTo) {
        // The clipping works on a movement delta, so the packet's absolute target is turned into
        // an offset from the server-side position.
        var movement = new Vec3(x - player.getX(), y - player.getY(), z - player.getZ());
        var clipped = ContainmentCollisions.clipPacketMovement(player, movement);
        // The threshold is a squared length, so offsets that differ by up to 1e-6 blocks still
        // count as unchanged and take the normal path.
        if (clipped.distanceToSqr(movement) > 1.0e-12) {
            var position = player.position().add(clipped);
            // Using teleport rather than absMoveTo also corrects the client. The return skips the
            // original move.
            player.connection.teleport(position.x, position.y, position.z, xRot, yRot);
            return;
        }
        absMoveTo.call(player, x, y, z, xRot, yRot);
    }
}
