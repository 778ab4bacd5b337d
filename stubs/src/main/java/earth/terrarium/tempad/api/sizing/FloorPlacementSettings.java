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

// Placement keeps the player outside whatever size the door's sizing gives it.
public final class FloorPlacementSettings implements TimedoorPlacementSettings {
    public static final SizingType<FloorPlacementSettings> TYPE = new SizingType<>(
            ResourceLocation.fromNamespaceAndPath("tempad", "floor"),
            ByteCodec.of((sizing, buffer) -> { }, buffer -> new FloorPlacementSettings()),
            MapCodec.of((sizing, tag) -> { }, tag -> new FloorPlacementSettings()));
    private static final float SIZE = 1.25f;
    private static final float THICKNESS = 0.25f;
    private static final double PLAYER_HALF_WIDTH = 0.3;
    private static final double GAP = 0.2;

    @Override
    public SizingType<?> getType() {
        return TYPE;
    }

    @Override
    public EntityDimensions getDimensions() {
        return EntityDimensions.fixed(SIZE, THICKNESS);
    }

    @Override
    public boolean getShowLineAnimation() {
        return false;
    }

    @Override
    public float widthAtPercent(float percent) {
        return SIZE * Mth.clamp(percent * 2f, 0f, 1f);
    }

    @Override
    public float heightAtPercent(float percent) {
        return THICKNESS;
    }

    @Override
    public float depthAtPercent(float percent) {
        return percent > 0.5f ? Mth.lerp((percent - 0.5f) * 2f, 0.2f, SIZE) : 0.2f;
    }

    // The door lies flat (axis-aligned) with its near edge a little ahead of someone standing at the anchor.
    @Override
    public void placeTimedoor(DoorType type, Vec3 anchor, float angle, TimedoorEntity timedoor) {
        double half = timedoor.getSizing().getDimensions().width() / 2.0;
        double radians = Math.toRadians(angle);
        double reach = Math.abs(Math.sin(radians)) + Math.abs(Math.cos(radians));
        timedoor.setYRot(angle);
        timedoor.setPos(NamedGlobalVec3Kt.offsetLocation(anchor, angle, (half + PLAYER_HALF_WIDTH) * reach + GAP));
    }

    @Override
    public boolean isInside(TimedoorEntity timedoor, Entity entity) {
        double margin = entity.getBbWidth() / 2.0;
        return Math.abs(entity.getX() - timedoor.getX()) <= SIZE / 2.0 + margin
                && Math.abs(entity.getZ() - timedoor.getZ()) <= SIZE / 2.0 + margin
                && entity.getBoundingBox().minY <= timedoor.getY() + THICKNESS
                && entity.getBoundingBox().maxY >= timedoor.getY();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FloorPlacementSettings;
    }

    @Override
    public int hashCode() {
        return TYPE.getId().hashCode();
    }
}
