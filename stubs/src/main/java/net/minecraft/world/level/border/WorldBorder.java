// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/**
 * Fixed default border; Minecraft's can move and resize.
 */
public class WorldBorder {
    private static final double HALF_SIZE = 2.9999984E7;

    public boolean isWithinBounds(BlockPos pos) {
        return isWithinBounds(new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1));
    }

    public boolean isWithinBounds(AABB box) {
        return box.minX >= -HALF_SIZE && box.maxX <= HALF_SIZE && box.minZ >= -HALF_SIZE && box.maxZ <= HALF_SIZE;
    }
}
