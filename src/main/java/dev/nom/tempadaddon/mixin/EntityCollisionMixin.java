/*
 * Wraps the call inside Entity.collide that gathers entity collision shapes. The original query
 * runs first and its list goes to ContainmentCollisions.append. Whatever list append returns is
 * what collide then tests the entity's movement against.
 */
package dev.nom.tempadaddon.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.nom.tempadaddon.ContainmentCollisions;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Entity.class)
public abstract class EntityCollisionMixin {
    @WrapOperation(
        method = "collide",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;getEntityCollisions(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/phys/AABB;)Ljava/util/List;")
    )
    private List<VoxelShape> tempadAdditions$addContainmentWalls(Level level, Entity entity, AABB movement,
                                                                 Operation<List<VoxelShape>> getEntityCollisions) {
        // The original call has to run; dropping getEntityCollisions.call would lose the vanilla
        // shapes and any other wrap of the same call.
        return ContainmentCollisions.append(level, entity, movement, getEntityCollisions.call(level, entity, movement));
    }
}
