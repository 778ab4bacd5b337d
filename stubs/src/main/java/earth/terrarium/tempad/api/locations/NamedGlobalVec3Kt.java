// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.locations;

import com.teamresourceful.resourcefullib.common.color.Color;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class NamedGlobalVec3Kt {
    private static final Color DEFAULT_COLOR = new Color(0xFF4F10);

    private NamedGlobalVec3Kt() {
    }

    public static Color getDefaultColor() {
        return DEFAULT_COLOR;
    }

    public static NamedGlobalVec3 getNamedGlobalVec3(Entity entity) {
        return new NamedGlobalVec3(entity.getName(), entity.position(), entity.level().dimension(), entity.getYRot(),
                DEFAULT_COLOR);
    }

    public static Vec3 offsetLocation(Vec3 pos, float angle, double distance) {
        double radians = Math.toRadians(angle);
        return new Vec3(pos.x - Math.sin(radians) * distance, pos.y, pos.z + Math.cos(radians) * distance);
    }
}
