// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.sizing;

import earth.terrarium.tempad.common.entity.TimedoorEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.Vec3;

/** The shape of a timedoor: its size, how it is placed, and what counts as inside it. */
public interface TimedoorPlacementSettings {
    SizingType<?> getType();

    /** The size of the door's bounding box. */
    EntityDimensions getDimensions();

    /** Whether the opening animation draws the line that grows into the door. */
    boolean getShowLineAnimation();

    /** The door's width while it opens or closes, {@code percent} running from 0 (shut) to 1 (open). */
    float widthAtPercent(float percent);

    float heightAtPercent(float percent);

    float depthAtPercent(float percent);

    /** Positions and turns the door for a player standing at {@code anchor} facing the yaw {@code angle}. */
    void placeTimedoor(DoorType type, Vec3 anchor, float angle, TimedoorEntity timedoor);

    /** Whether the entity has stepped into the door. */
    boolean isInside(TimedoorEntity timedoor, Entity entity);
}
