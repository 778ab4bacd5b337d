/*
 * Splits a portal's cost into opening, duration and size parts, doubling each one when
 * chunkloading is on. It keeps the unscaled base opening cost so the charge beyond it can be read.
 */
package dev.nom.tempadaddon;

import net.minecraft.world.item.ItemStack;

public record PortalCost(long opening, long duration, long size, int baseOpening) {
    public static PortalCost calculate(ItemStack stack, int tickDuration, boolean biggerFloor) {
        // Duration and size cost nothing without their upgrades.
        int chunkloading = PortalChunkloading.enabled(stack) ? 2 : 1;
        long rawDuration = PortalSettings.hasUpgrade(stack) ? PortalSettings.extraCost(tickDuration) : 0;
        long rawSize = PortalSize.hasUpgrade(stack) ? PortalSize.extraCost(PortalSize.selected(stack), biggerFloor) : 0;
        int rawOpening = PortalSettings.baseCost();
        // Example: base 10, raw duration 5, chunkloading on gives opening 20, duration 10, size 0
        // and a total of 30.
        return new PortalCost((long) rawOpening * chunkloading, rawDuration * chunkloading, rawSize * chunkloading, rawOpening);
    }

    public long total() { return opening + duration + size; }

    public static PortalCost calculateRemote(ItemStack stack, int tickDuration, boolean biggerFloor) {
        PortalCost base = calculate(stack, tickDuration, biggerFloor);
        int chunkloading = PortalChunkloading.enabled(stack) ? 2 : 1;
        // The remote link fee is scaled by the same multiplier and added to opening only.
        return new PortalCost(base.opening() + (long) AddonConfig.REMOTE_LINK_COST.get() * chunkloading, base.duration(), base.size(), base.baseOpening());
    }

    /**
     * In the example above this is 30 - 10 = 20, so the doubled part of the base counts as extra.
     */
    public long extraCharge() { return total() - baseOpening; }
}
