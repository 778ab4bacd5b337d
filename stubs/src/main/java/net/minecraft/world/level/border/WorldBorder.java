// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    public void setCenter(double x, double z) {
        centerX = x;
        centerZ = z;
    }

    public void setSize(double size) {
        this.size = size;
    }

    public boolean isWithinBounds(BlockPos pos) {
        return isWithinBounds(new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1));
    }

    public boolean isWithinBounds(AABB box) {
        double half = size / 2;
        return box.minX >= centerX - half && box.maxX <= centerX + half
                && box.minZ >= centerZ - half && box.maxZ <= centerZ + half;
    }
}
