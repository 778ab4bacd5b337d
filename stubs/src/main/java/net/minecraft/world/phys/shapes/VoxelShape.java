// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = boxes;
    }

    /** How far the moving box may travel along the axis before it meets one of this shape's boxes. */
    public double collide(Direction.Axis axis, AABB moving, double distance) {
        for (AABB box : boxes) {
            if (Math.abs(distance) < 1.0E-7) return 0;
            if (!overlapsOthers(axis, moving, box)) continue;
            double movingMin = axis.choose(moving.minX, moving.minY, moving.minZ);
            double movingMax = axis.choose(moving.maxX, moving.maxY, moving.maxZ);
            double boxMin = axis.choose(box.minX, box.minY, box.minZ);
            double boxMax = axis.choose(box.maxX, box.maxY, box.maxZ);
            if (distance > 0 && movingMax <= boxMin + 1.0E-7) {
                distance = Math.min(distance, boxMin - movingMax);
            } else if (distance < 0 && movingMin >= boxMax - 1.0E-7) {
                distance = Math.max(distance, boxMax - movingMin);
            }
        }
        return distance;
    }

    private static boolean overlapsOthers(Direction.Axis axis, AABB a, AABB b) {
        boolean x = a.minX < b.maxX - 1.0E-7 && a.maxX > b.minX + 1.0E-7;
        boolean y = a.minY < b.maxY - 1.0E-7 && a.maxY > b.minY + 1.0E-7;
        boolean z = a.minZ < b.maxZ - 1.0E-7 && a.maxZ > b.minZ + 1.0E-7;
        return switch (axis) {
            case X -> y && z;
            case Y -> x && z;
            case Z -> x && y;
        };
    }
}
