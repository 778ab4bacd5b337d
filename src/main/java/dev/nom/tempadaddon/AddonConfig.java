/*
 * Defines the mod's server config spec and exposes its values, with the two portal size limits
 * also available as whole hundredths of a block. The static block builds all four entries on one
 * builder and only then builds SPEC, so each value is fixed before SPEC exists.
 */
package dev.nom.tempadaddon;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class AddonConfig {
    public static final ModConfigSpec SPEC;

    public static final ModConfigSpec.BooleanValue CHUNKLOADING_ENABLED;
    public static final ModConfigSpec.DoubleValue MAX_PORTAL_WIDTH;
    public static final ModConfigSpec.DoubleValue MAX_PORTAL_HEIGHT;
    public static final ModConfigSpec.IntValue REMOTE_LINK_COST;

    static {
        var builder = new ModConfigSpec.Builder();
        REMOTE_LINK_COST = builder.comment("Additional Chronons for opening a link between two remote locations, before the Temporal Anchor multiplier.")
                .defineInRange("remoteLinkCost", 100, 0, 1_000_000);
        CHUNKLOADING_ENABLED = builder.comment("Allow the Temporal Anchor upgrade to keep portals' chunks loaded.")
                .define("chunkloadingEnabled", true);
        MAX_PORTAL_WIDTH = builder.comment("Maximum portal width in blocks, to two decimal places. Minimum: 1.25 (the default portal width).")
                .defineInRange("maxPortalWidth", 20.0, 1.25, 100.0);
        MAX_PORTAL_HEIGHT = builder.comment("Maximum portal height in blocks, to two decimal places. Also limits floor portal depth. Minimum: 2.25 (the default portal height).")
                .defineInRange("maxPortalHeight", 20.0, 2.25, 100.0);
        SPEC = builder.build();
    }

    private AddonConfig() {}

    /**
     * Returns the width limit in hundredths of a block, rounded to the nearest one: the default
     * 20.0 gives 2000 and the minimum 1.25 gives 125.
     */
    public static int maxWidth() {
        return (int) Math.round(MAX_PORTAL_WIDTH.get() * 100.0);
    }

    /**
     * Same conversion for height: 2.25 becomes 225, and rounding turns 2.254 into 225.
     */
    public static int maxHeight() {
        return (int) Math.round(MAX_PORTAL_HEIGHT.get() * 100.0);
    }
}
