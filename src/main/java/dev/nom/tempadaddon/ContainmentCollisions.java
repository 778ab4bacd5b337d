/*
 * Keeps a per-level registry of loaded containment fields and turns their walls into extra
 * collision shapes for other entities. Fields call add and remove to join and leave the registry.
 * append lets a level with no registered fields skip the entity search entirely, and otherwise
 * adds each wall box that meets the moving entity's swept box. clipPacketMovement uses those walls
 * to cut a requested movement axis by axis.
 */
package dev.nom.tempadaddon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ContainmentCollisions {
    /**
     * Both the level keys and the inner field sets are weak, so neither a level nor a field is
     * kept alive only by being listed here.
     */
    private static final Map<Level, Set<ContainmentFieldEntity>> LOADED = Collections.synchronizedMap(new WeakHashMap<>());

    private ContainmentCollisions() {}

    public static void add(ContainmentFieldEntity field) {
        LOADED.computeIfAbsent(field.level(), ignored -> Collections.newSetFromMap(new WeakHashMap<>())).add(field);
    }

    /**
     * Removes the whole entry once a level's set is empty, so append's quick null or empty check
     * short-circuits again.
     */
    public static void remove(ContainmentFieldEntity field) {
        Set<ContainmentFieldEntity> fields = LOADED.get(field.level());
        if (fields != null) {
            fields.remove(field);
            if (fields.isEmpty()) {
                LOADED.remove(field.level());
            }
        }
    }

    /**
     * Returns the caller's list as-is when no wall applies. On the first hit it copies that list,
     * so the caller's list is never modified. Entities with noPhysics, spectators and fields
     * themselves get no walls.
     */
    public static List<VoxelShape> append(Level level, Entity entity, AABB movement, List<VoxelShape> existing) {
        Set<ContainmentFieldEntity> loaded = LOADED.get(level);
        if (loaded == null || loaded.isEmpty() || entity == null || entity.noPhysics
                || entity.isSpectator() || entity instanceof ContainmentFieldEntity) {
            return existing;
        }
        List<VoxelShape> result = null;
        // The search box is the movement box grown by 16.0625 on every side, and only fields found
        // by the entity query in that box are checked.
        for (ContainmentFieldEntity field : level.getEntitiesOfClass(ContainmentFieldEntity.class, movement.inflate(16.0625))) {
            // Fields that are closing or currently moving their occupants add no walls.
            if (field.isAlive() && !field.isClosing() && !field.isMovingOccupants()) {
                for (AABB wall : ContainmentGeometry.walls(field.interior())) {
                    // The 1.0E-7 growth also counts walls that only touch the swept box's edge.
                    if (wall.intersects(movement.inflate(1.0E-7))) {
                        if (result == null) {
                            result = new ArrayList<>(existing);
                        }
                        result.add(Shapes.create(wall));
                    }
                }
            }
        }
        return result == null ? existing : result;
    }

    /**
     * The swept box from expandTowards covers the whole path, so every wall the entity could reach
     * is collected. With no walls the movement is returned untouched.
     */
    public static Vec3 clipPacketMovement(Entity entity, Vec3 movement) {
        List<VoxelShape> walls = append(entity.level(), entity, entity.getBoundingBox().expandTowards(movement), List.of());
        if (walls.isEmpty()) {
            return movement;
        }
        AABB box = entity.getBoundingBox();
        // Y is clipped first. The box is then shifted by the allowed Y before the horizontal axes
        // are tested.
        double y = Shapes.collide(Direction.Axis.Y, box, walls, movement.y);
        box = box.move(0.0, y, 0.0);
        double x;
        double z;
        // The larger horizontal component goes first. For (0.1, 0, 0.5), Z is clipped, then X is
        // tested from the Z-shifted box. Ties resolve X first.
        if (Math.abs(movement.x) < Math.abs(movement.z)) {
            z = Shapes.collide(Direction.Axis.Z, box, walls, movement.z);
            x = Shapes.collide(Direction.Axis.X, box.move(0.0, 0.0, z), walls, movement.x);
        } else {
            x = Shapes.collide(Direction.Axis.X, box, walls, movement.x);
            z = Shapes.collide(Direction.Axis.Z, box.move(x, 0.0, 0.0), walls, movement.z);
        }
        return new Vec3(x, y, z);
    }
}
