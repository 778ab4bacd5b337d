package dev.nom.tempadaddon;

import java.util.List;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Static box math shared by containment fields. Every box is built around a center point.
 */
public final class ContainmentGeometry {
    private ContainmentGeometry() {}

    public static AABB interior(Vec3 center, double size) {
        return interior(center, new Vec3(size, size, size));
    }
    public static AABB interior(Vec3 center, Vec3 dimensions) {
        Vec3 half = dimensions.scale(.5);
        // Example: size (4,2,4) at (0,64,0) gives (-2,63,-2) to (2,65,2).
        return new AABB(center.subtract(half), center.add(half));
    }

    // The footprint unfolds during the first half of the animation, then the
    // height rises from the floor during the second half.
    public static AABB animatedInterior(Vec3 dimensions, float progress) {
        // Example: progress 0.25 gives a half-unfolded footprint and no height yet.
        float horizontal = smooth(Mth.clamp(progress * 2F, 0F, 1F));
        float vertical = smooth(Mth.clamp(progress * 2F - 1F, 0F, 1F));
        double halfX = dimensions.x * horizontal / 2, halfZ = dimensions.z * horizontal / 2;
        double floor = -dimensions.y / 2;
        // Starts as a 0.04-high sliver (less if the field is lower), so the floor shows from the
        // start.
        double height = Mth.lerp(vertical, Math.min(0.04, dimensions.y), dimensions.y);
        // Relative to the center, with the floor fixed at -y/2 while the top rises.
        return new AABB(-halfX, floor, -halfZ, halfX, floor + height, halfZ);
    }
    /**
     * Smoothstep: keeps 0, 0.5 and 1, with zero slope at both ends.
     */
    private static float smooth(float value) { return value * value * (3F - 2F * value); }

    /** Six overlapping face plates covering the shell around the box. */
    public static List<AABB> walls(AABB box) {
        double t = Containment.WALL_THICKNESS;
        double x0 = box.minX - t, y0 = box.minY - t, z0 = box.minZ - t;
        double x1 = box.maxX + t, y1 = box.maxY + t, z1 = box.maxZ + t;
        // The X plates span the full Y and Z range including corners, so all plates overlap at the
        // edges.
        return List.of(new AABB(x0, y0, z0, box.minX, y1, z1), new AABB(box.maxX, y0, z0, x1, y1, z1),
                new AABB(x0, y0, z0, x1, box.minY, z1), new AABB(x0, box.maxY, z0, x1, y1, z1),
                new AABB(x0, y0, z0, x1, y1, box.minZ), new AABB(x0, y0, box.maxZ, x1, y1, z1));
    }

    public static boolean contains(AABB outer, AABB inner) {
        // The tolerance lets flush boxes count as contained.
        double epsilon = 1.0E-6;
        return inner.minX >= outer.minX - epsilon && inner.maxX <= outer.maxX + epsilon
                && inner.minY >= outer.minY - epsilon && inner.maxY <= outer.maxY + epsilon
                && inner.minZ >= outer.minZ - epsilon && inner.maxZ <= outer.maxZ + epsilon;
    }

    /** Shortest translation that keeps the box inside the interior with a small margin. */
    public static Vec3 pushInside(AABB box, AABB interior) {
        double margin = Containment.MARGIN;
        // Zero on any axis where the box already fits inside the margin.
        return new Vec3(Mth.clamp(0D, interior.minX + margin - box.minX, interior.maxX - margin - box.maxX),
                Mth.clamp(0D, interior.minY + margin - box.minY, interior.maxY - margin - box.maxY),
                Mth.clamp(0D, interior.minZ + margin - box.minZ, interior.maxZ - margin - box.maxZ));
    }

    /**
     * Shortest translation for anything outside the old field that intrudes on the
     * newly inflated wall. Placing the box just outside preserves external space and
     * surfaces that were already flush with the old wall. Returns null if the box is
     * on no side of the old wall.
     */
    public static Vec3 pushOutside(AABB box, AABB oldInterior, AABB newInterior) {
        AABB oldWall = oldInterior.inflate(Containment.WALL_THICKNESS),
                newWall = newInterior.inflate(Containment.WALL_THICKNESS + Containment.MARGIN);
        // Anything not touching the new wall stays where it is.
        if (!box.intersects(newWall)) return Vec3.ZERO;
        double epsilon = 1.0E-6; // tolerance for floating-point error
        Vec3 best = null;
        // A side is a candidate only if the box lies wholly beyond the old wall there, and it is
        // only ever pushed further out. The shortest candidate wins, and ties keep the earlier
        // side.
        if (box.maxX <= oldWall.minX + epsilon) best = new Vec3(Math.min(0, newWall.minX - box.maxX), 0, 0);
        if (box.minX >= oldWall.maxX - epsilon) best = shorter(best, new Vec3(Math.max(0, newWall.maxX - box.minX), 0, 0));
        if (box.maxY <= oldWall.minY + epsilon) best = shorter(best, new Vec3(0, Math.min(0, newWall.minY - box.maxY), 0));
        if (box.minY >= oldWall.maxY - epsilon) best = shorter(best, new Vec3(0, Math.max(0, newWall.maxY - box.minY), 0));
        if (box.maxZ <= oldWall.minZ + epsilon) best = shorter(best, new Vec3(0, 0, Math.min(0, newWall.minZ - box.maxZ)));
        if (box.minZ >= oldWall.maxZ - epsilon) best = shorter(best, new Vec3(0, 0, Math.max(0, newWall.maxZ - box.minZ)));
        // Null when the box overlaps the old wall on every axis.
        return best;
    }

    private static Vec3 shorter(Vec3 a, Vec3 b) { return a == null || b.lengthSqr() < a.lengthSqr() ? b : a; }
}
