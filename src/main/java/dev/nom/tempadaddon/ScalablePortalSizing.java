/*
 * Holds a timedoor's width, height and floor flag and supplies them to Tempad's sizing API. Every
 * instance, whether built directly or decoded by either codec, passes through the constructor, so
 * stored sizes are clamped to the configured limits. The floor flag switches the hitbox, the
 * opening animation, placement and the inside test between an upright door and a flat one.
 */
package dev.nom.tempadaddon;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.teamresourceful.bytecodecs.base.ByteCodec;
import com.teamresourceful.bytecodecs.base.object.ObjectByteCodec;

import earth.terrarium.tempad.api.sizing.DoorType;
import earth.terrarium.tempad.api.sizing.DynamicAngledPlacement;
import earth.terrarium.tempad.api.sizing.FloorPlacementSettings;
import earth.terrarium.tempad.api.sizing.SizingType;
import earth.terrarium.tempad.api.sizing.TimedoorPlacementSettings;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.phys.Vec3;

public final class ScalablePortalSizing implements TimedoorPlacementSettings {
    /**
     * Depth of an upright door; it is also the through-axis extent used in isInside.
     */
    private static final float THICKNESS = 0.375f;
    private static final float FLOOR_THICKNESS = 0.25f;
    private static final DynamicAngledPlacement VERTICAL_PLACEMENT = new DynamicAngledPlacement();
    private static final FloorPlacementSettings FLOOR_PLACEMENT = new FloorPlacementSettings();

    /**
     * Network form sends width, height and floor in that order; decoding goes through the
     * constructor, so received values are clamped again against this side's config.
     */
    private static final ByteCodec<ScalablePortalSizing> BYTE_CODEC = ObjectByteCodec.create(
        ByteCodec.FLOAT.fieldOf(ScalablePortalSizing::width),
        ByteCodec.FLOAT.fieldOf(ScalablePortalSizing::height),
        ByteCodec.BOOLEAN.fieldOf(ScalablePortalSizing::floor),
        ScalablePortalSizing::new);

    private static final MapCodec<ScalablePortalSizing> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.FLOAT.fieldOf("width").forGetter(ScalablePortalSizing::width),
            Codec.FLOAT.fieldOf("height").forGetter(ScalablePortalSizing::height),
            Codec.BOOL.fieldOf("floor").forGetter(ScalablePortalSizing::floor))
        .apply(instance, ScalablePortalSizing::new));

    /**
     * TempadAddon registers this with SizingRegistry; the id and both codecs let stored or sent
     * sizings be rebuilt as this type.
     */
    public static final SizingType<ScalablePortalSizing> TYPE = new SizingType<>(
        ResourceLocation.fromNamespaceAndPath(TempadAddon.MOD_ID, "scalable_portal"), BYTE_CODEC, CODEC);

    private final float width;
    private final float height;
    private final boolean floor;

    public ScalablePortalSizing(float width, float height, boolean floor) {
        // Both limits are divided by 100 before clamping; if maxWidth() returned 300, a requested
        // width of 5 would be stored as 3.0.
        this.width = Mth.clamp(width, PortalSize.MIN_WIDTH / 100f, AddonConfig.maxWidth() / 100f);
        this.height = Mth.clamp(height, PortalSize.MIN_HEIGHT / 100f, AddonConfig.maxHeight() / 100f);
        this.floor = floor;
    }

    public float width() {
        return width;
    }

    public float height() {
        return height;
    }

    public boolean floor() {
        return floor;
    }

    @Override
    public boolean equals(Object other) {
        // Float.compare matches Float.hashCode, so NaN equals NaN and 0.0 differs from -0.0, which
        // keeps equals and hashCode consistent.
        return this == other || other instanceof ScalablePortalSizing sizing
            && Float.compare(width, sizing.width) == 0
            && Float.compare(height, sizing.height) == 0
            && floor == sizing.floor;
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(width);
        result = 31 * result + Float.hashCode(height);
        return 31 * result + Boolean.hashCode(floor);
    }

    public EntityDimensions getDimensions() {
        // A floor door lies flat, so its box is square on the larger of width and height and only
        // FLOOR_THICKNESS tall.
        return floor
            ? EntityDimensions.fixed(Math.max(width, height), FLOOR_THICKNESS)
            : EntityDimensions.fixed(width, height);
    }

    public boolean getShowLineAnimation() {
        return !floor;
    }

    public SizingType<?> getType() {
        return TYPE;
    }

    public float widthAtPercent(float percent) {
        // Width opens during the first half of the animation: percent 0.25 gives half the width,
        // and 0.5 or more gives all of it.
        return width * Mth.clamp(percent * 2f, 0f, 1f);
    }

    public float heightAtPercent(float percent) {
        if (floor) {
            return FLOOR_THICKNESS;
        }
        // Height stays at 0.2 for the first half, then lerps to full height; with height 3,
        // percent 0.75 gives 0.2 + 0.5 × 2.8 = 1.6.
        return percent > 0.5f
            ? Mth.lerp((percent - 0.5f) * 2f, 0.2f, height)
            : 0.2f;
    }

    public float depthAtPercent(float percent) {
        if (!floor) {
            return THICKNESS;
        }
        // Same curve as heightAtPercent, because a floor door lays its height along the ground as
        // depth.
        return percent > 0.5f
            ? Mth.lerp((percent - 0.5f) * 2f, 0.2f, height)
            : 0.2f;
    }

    @Override
    public void placeTimedoor(DoorType type, Vec3 anchor, float angle, TimedoorEntity timedoor) {
        if (floor) {
            FLOOR_PLACEMENT.placeTimedoor(type, anchor, angle, timedoor);
        } else {
            VERTICAL_PLACEMENT.placeTimedoor(type, anchor, angle, timedoor);
        }
    }

    public boolean isInside(TimedoorEntity timedoor, Entity entity) {
        double dx = entity.getX() - timedoor.getX();
        double dz = entity.getZ() - timedoor.getZ();
        double margin = entity.getBbWidth() / 2.0;
        // Floor doors are tested axis-aligned on the horizontal plane, with height along z and no
        // vertical check; half the entity's width widens each bound.
        if (floor) {
            return Math.abs(dx) <= width / 2.0 + margin && Math.abs(dz) <= height / 2.0 + margin;
        }
        double angle = timedoor.getYRot() * Mth.DEG_TO_RAD;
        // Rotates the offset by the door's yaw so across runs along the door's width and through
        // along its thickness.
        double across = dx * Math.cos(angle) + dz * Math.sin(angle);
        double through = dz * Math.cos(angle) - dx * Math.sin(angle);
        return Math.abs(across) <= width / 2.0 + margin
            && Math.abs(through) <= THICKNESS / 2.0 + margin
            && entity.getBoundingBox().maxY >= timedoor.getY()
            && entity.getBoundingBox().minY <= timedoor.getY() + height;
    }
}
