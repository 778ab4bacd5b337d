/*
 * Unit-level checks of rules that need no running world beyond `ModLoader.load`. It covers
 * `PortalEntry` serialization over NBT and the byte codec, and the duration and area cost
 * formulas, including saturation. It also checks nested payment transactions and how
 * `ContainmentGeometry.pushOutside` treats boxes near a grown wall.
 */
package dev.nom.tempadaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import earth.terrarium.tempad.common.config.CommonConfig;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.Test;

class RulesTest {
    @Test
    void portalEntriesRoundTripAndUnreadableOnesAreDropped() {
        PortalEntry entry = new PortalEntry(UUID.randomUUID(), "minecraft:the_nether", 1, -2, 3, "Hub", 1200L);
        // Round trips through NBT and, as a two-element list, through the byte codec must give
        // equal entries back.
        assertEquals(entry, PortalEntry.load(entry.save()));
        ByteBuf buffer = Unpooled.buffer();
        PortalEntry.CODEC.listOf().encode(List.of(entry, entry), buffer);
        assertEquals(List.of(entry, entry), PortalEntry.CODEC.listOf().decode(buffer));
        CompoundTag noId = entry.save();
        noId.remove("Id");
        // A missing id or an unparsable dimension makes `load` return null rather than throw.
        assertNull(PortalEntry.load(noId));
        CompoundTag badDimension = entry.save();
        badDimension.putString("Dimension", "Not A Dimension");
        assertNull(PortalEntry.load(badDimension));
    }

    @Test
    void extraCostsFollowTheDurationAndTheArea() {
        ModLoader.load();
        // A duration equal to the default time in world, converted from ticks to seconds by
        // dividing by 20, costs nothing extra.
        assertEquals(0, PortalSettings.extraCost(CommonConfig.TimeDoor.timeInWorld / 20));
        assertEquals(PortalSettings.MAX_SECONDS, PortalSettings.clampSeconds(10_000));
        int saved = CommonConfig.TimeDoor.costToPersist;
        // With `costToPersist` at `Integer.MAX_VALUE` the total stays at `Integer.MAX_VALUE`
        // instead of wrapping negative; the static config is restored in finally.
        CommonConfig.TimeDoor.costToPersist = Integer.MAX_VALUE;
        try {
            assertEquals(Integer.MAX_VALUE, PortalSettings.totalCost(PortalSettings.MAX_SECONDS));
        } finally {
            CommonConfig.TimeDoor.costToPersist = saved;
        }
        assertEquals(0, PortalSize.extraCost(PortalSize.NORMAL, true));
        int tall = PortalSize.ENCODING_V3 | PortalSize.pack(125, 300);
        // A 1.25 by 3 custom size costs 5 extra, or 11 when the flag is true.
        assertEquals(5, PortalSize.extraCost(tall, false));
        assertEquals(11, PortalSize.extraCost(tall, true));
    }

    @Test
    void nestedOpeningsEachFinishTheirOwnPayment() {
        Component error = Component.literal("failed");
        PortalOpeningTransactions.begin();
        PortalOpeningTransactions.begin();
        // Two begins, then three finishes: each finish hands back the component it was given, null
        // included, even past the nesting depth.
        assertSame(error, PortalOpeningTransactions.finish(error));
        assertNull(PortalOpeningTransactions.finish(null));
        assertSame(error, PortalOpeningTransactions.finish(error));
    }

    @Test
    void somethingOnNoSideOfTheOldWallCannotBePushedOut() {
        AABB old = new AABB(0, 0, 0, 4, 4, 4);
        AABB grown = old.inflate(1);
        // The box's max x of -0.5 moves by -0.5675 to -1.0675, which is 0.0675 beyond the grown
        // wall at -1.
        assertEquals(new Vec3(-1.0675 + 0.5, 0, 0), ContainmentGeometry.pushOutside(new AABB(-1, 1, 1, -0.5, 2, 2), old, grown));
        // The box straddles the old wall at x 0, lying on neither side, so no push is possible and
        // null is returned.
        assertNull(ContainmentGeometry.pushOutside(new AABB(-0.03, 1, 1, 0.03, 2, 2), old, grown));
        // A box wholly outside the grown area needs no push and gets `Vec3.ZERO`.
        assertEquals(Vec3.ZERO, ContainmentGeometry.pushOutside(new AABB(10, 10, 10, 11, 11, 11), old, grown));
    }
}
