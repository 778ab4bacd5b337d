// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.locations;

import com.teamresourceful.bytecodecs.base.ByteCodec;
import com.teamresourceful.resourcefullib.common.color.Color;
import java.util.Objects;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class NamedGlobalVec3 {
    public static final Companion Companion = new Companion();

    private final Component name;
    private final Vec3 pos;
    private final ResourceKey<Level> dimension;
    private final float angle;
    private final Color color;

    public NamedGlobalVec3(Component name, Vec3 pos, ResourceKey<Level> dimension, float angle, Color color) {
        this.name = name;
        this.pos = pos;
        this.dimension = dimension;
        this.angle = angle;
        this.color = color;
    }

    public Component getName() {
        return name;
    }

    public Vec3 getPos() {
        return pos;
    }

    public ResourceKey<Level> getDimension() {
        return dimension;
    }

    public float getAngle() {
        return angle;
    }

    public Color getColor() {
        return color;
    }

    // The name keeps only its text, here and in the byte codec.
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("name", name.getString());
        tag.putDouble("x", pos.x);
        tag.putDouble("y", pos.y);
        tag.putDouble("z", pos.z);
        tag.putString("dimension", dimension.location().toString());
        tag.putFloat("angle", angle);
        tag.putInt("color", color.getValue());
        return tag;
    }

    public static NamedGlobalVec3 load(CompoundTag tag) {
        return new NamedGlobalVec3(Component.literal(tag.getString("name")),
                new Vec3(tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z")),
                dimension(tag.getString("dimension")), tag.getFloat("angle"), new Color(tag.getInt("color")));
    }

    private static ResourceKey<Level> dimension(String id) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(id));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof NamedGlobalVec3 location && location.name.getString().equals(name.getString())
                && location.pos.equals(pos) && location.dimension.location().equals(dimension.location())
                && Float.compare(location.angle, angle) == 0 && location.color.equals(color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name.getString(), pos, dimension.location(), angle, color);
    }

    @Override
    public String toString() {
        return "NamedGlobalVec3[" + name.getString() + " at " + pos + " in " + dimension.location() + "]";
    }

    public static final class Companion {
        private static final NamedGlobalVec3 NOWHERE = new NamedGlobalVec3(Component.literal("Nowhere"), Vec3.ZERO,
                Level.OVERWORLD, 0, NamedGlobalVec3Kt.getDefaultColor());
        private static final ByteCodec<NamedGlobalVec3> BYTE_CODEC = ByteCodec.of((value, buffer) -> {
            ByteCodec.STRING.encode(value.name.getString(), buffer);
            buffer.writeDouble(value.pos.x).writeDouble(value.pos.y).writeDouble(value.pos.z);
            ByteCodec.STRING.encode(value.dimension.location().toString(), buffer);
            buffer.writeFloat(value.angle).writeInt(value.color.getValue());
        }, buffer -> new NamedGlobalVec3(Component.literal(ByteCodec.STRING.decode(buffer)),
                new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()),
                dimension(ByteCodec.STRING.decode(buffer)), buffer.readFloat(), new Color(buffer.readInt())));

        private Companion() {
        }

        public NamedGlobalVec3 getNowhere() {
            return NOWHERE;
        }

        public ByteCodec<NamedGlobalVec3> getByteCodec() {
            return BYTE_CODEC;
        }
    }
}
