// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.sizing;

import earth.terrarium.tempad.common.entity.TimedoorEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.Vec3;

public interface TimedoorPlacementSettings {
    SizingType<?> getType();

    EntityDimensions getDimensions();

    boolean getShowLineAnimation();

    // Percent runs from 0 (shut) to 1 (open).
    float widthAtPercent(float percent);

    float heightAtPercent(float percent);

    float depthAtPercent(float percent);

    // For a player standing at anchor facing the yaw angle.
    void placeTimedoor(DoorType type, Vec3 anchor, float angle, TimedoorEntity timedoor);

    boolean isInside(TimedoorEntity timedoor, Entity entity);
}
