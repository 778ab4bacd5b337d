// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.sizing;

import com.mojang.serialization.MapCodec;
import com.teamresourceful.bytecodecs.base.ByteCodec;
import earth.terrarium.tempad.api.locations.NamedGlobalVec3Kt;
import earth.terrarium.tempad.common.entity.TimedoorEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.Vec3;

public final class DynamicAngledPlacement implements TimedoorPlacementSettings {
    public static final SizingType<DynamicAngledPlacement> TYPE = new SizingType<>(
            ResourceLocation.fromNamespaceAndPath("tempad", "dynamic_angled"),
            ByteCodec.of((sizing, buffer) -> { }, buffer -> new DynamicAngledPlacement()),
            MapCodec.of((sizing, tag) -> { }, tag -> new DynamicAngledPlacement()));
    private static final float WIDTH = 1.25f;
    private static final float HEIGHT = 2.25f;
    private static final float THICKNESS = 0.375f;
    private static final double DISTANCE = 1.0;

    @Override
    public SizingType<?> getType() {
        return TYPE;
    }

    @Override
    public EntityDimensions getDimensions() {
        return EntityDimensions.fixed(WIDTH, HEIGHT);
    }

    @Override
    public boolean getShowLineAnimation() {
        return true;
    }

    @Override
    public float widthAtPercent(float percent) {
        return WIDTH * Mth.clamp(percent * 2f, 0f, 1f);
    }

    @Override
    public float heightAtPercent(float percent) {
        return percent > 0.5f ? Mth.lerp((percent - 0.5f) * 2f, 0.2f, HEIGHT) : 0.2f;
    }

    @Override
    public float depthAtPercent(float percent) {
        return THICKNESS;
    }

    @Override
    public void placeTimedoor(DoorType type, Vec3 anchor, float angle, TimedoorEntity timedoor) {
        timedoor.setYRot(angle);
        timedoor.setPos(NamedGlobalVec3Kt.offsetLocation(anchor, angle, DISTANCE));
    }

    @Override
    public boolean isInside(TimedoorEntity timedoor, Entity entity) {
        double dx = entity.getX() - timedoor.getX();
        double dz = entity.getZ() - timedoor.getZ();
        double margin = entity.getBbWidth() / 2.0;
        double angle = timedoor.getYRot() * Mth.DEG_TO_RAD;
        double across = dx * Math.cos(angle) + dz * Math.sin(angle);
        double through = dz * Math.cos(angle) - dx * Math.sin(angle);
        return Math.abs(across) <= WIDTH / 2.0 + margin
                && Math.abs(through) <= THICKNESS / 2.0 + margin
                && entity.getBoundingBox().maxY >= timedoor.getY()
                && entity.getBoundingBox().minY <= timedoor.getY() + HEIGHT;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DynamicAngledPlacement;
    }

    @Override
    public int hashCode() {
        return TYPE.getId().hashCode();
    }
}
