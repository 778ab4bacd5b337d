/*
 * Holds a containment box's size and offset in hundredths of a block, checks them against fixed
 * ranges, and converts them to block-unit dimensions and a world center above a projector block.
 */
package dev.nom.tempadaddon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public record ContainmentSettings(int width, int height, int depth, int offsetX, int offsetY, int offsetZ) {
    public static final ContainmentSettings DEFAULT = new ContainmentSettings(300, 300, 300, 0, 0, 0);
    public static final int MAX_SIZE = 32 * 100;
    public static final int MAX_OFFSET = 64 * 100;

    /**
     * Sizes must fall in 100..3200 (1 to 32 blocks) and offsets in -6400..6400 (±64 blocks).
     */
    public boolean valid() {
        return width >= 100 && width <= MAX_SIZE
            && height >= 100 && height <= MAX_SIZE
            && depth >= 100 && depth <= MAX_SIZE
            && offsetX >= -MAX_OFFSET && offsetX <= MAX_OFFSET
            && offsetY >= -MAX_OFFSET && offsetY <= MAX_OFFSET
            && offsetZ >= -MAX_OFFSET && offsetZ <= MAX_OFFSET;
    }

    public Vec3 dimensions() {
        return new Vec3(width / 100.0, height / 100.0, depth / 100.0);
    }

    /**
     * Adding height / 200.0 (half the height) puts the box's bottom on top of the projector block.
     * With the defaults and a projector at (10, 64, 10), the center is (10.5, 66.5, 10.5).
     */
    public Vec3 center(BlockPos projector) {
        return new Vec3(
            projector.getX() + 0.5 + offsetX / 100.0,
            projector.getY() + 1 + offsetY / 100.0 + height / 200.0,
            projector.getZ() + 0.5 + offsetZ / 100.0
        );
    }

    /**
     * Indices 0..5 follow the record component order, and any other index throws.
     */
    public int value(int index) {
        return switch (index) {
            case 0 -> width;
            case 1 -> height;
            case 2 -> depth;
            case 3 -> offsetX;
            case 4 -> offsetY;
            case 5 -> offsetZ;
            default -> throw new IllegalArgumentException("Unknown containment setting");
        };
    }
}
