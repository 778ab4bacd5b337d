/*
 * Exercises portal opening end to end through the `Game` harness: duration from the regulator,
 * colour from the lens, scalable sizing from the frame, and chronon charging. Each test builds a
 * fresh `Game` over the temporary folder in try-with-resources and installs upgrades on the
 * Tempad. It then charges chronons and sets Tempad values before opening a portal at a position
 * and dimension. Finally it ticks the game and asserts on the returned `TimedoorEntity`, the
 * balance or the chat. `Thief` is a bus listener that drains chronons mid-opening to force a
 * failed extra charge.
 */
package dev.nom.tempadaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import earth.terrarium.tempad.api.ActionType;
import earth.terrarium.tempad.api.event.TimedoorEvent;
import earth.terrarium.tempad.api.tva_device.ChrononHandlerKt;
import earth.terrarium.tempad.common.config.CommonConfig;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PortalOpeningTest {
    private static final Vec3 NEAR = new Vec3(12, 0, 12);
    private static final Vec3 FAR = new Vec3(400, 0, 400);

    @TempDir
    Path folder;

    @Test
    void aRegulatedPortalClosesAfterItsDuration() {
        List<TimedoorEntity> closed = new ArrayList<>();
        // Collects every entity reported by `TimedoorEvent.Close`, so the test can check that the
        // timed closing went through that event.
        NeoForge.EVENT_BUS.addListener((TimedoorEvent.Close event) -> closed.add(event.getEntity()));
        try (Game game = new Game(folder)) {
            game.install(PortalSettings.REGULATOR.get()).charge(10_000);
            // 60 seconds is 1200 ticks; the portal is still alive after 1198 ticks and gone after
            // the 1199th.
            game.tempad().set(PortalSettings.DURATION.get(), 60);
            TimedoorEntity portal = game.openPortal(FAR, Level.OVERWORLD);
            game.tick(1198);
            assertTrue(portal.isAlive());
            game.tick(1);
            assertFalse(portal.isAlive());
            assertTrue(closed.contains(portal));
        }
        try (Game game = new Game(folder)) {
            // Without the regulator the closing time is the configured `timeInWorld` minus one,
            // the same offset as the regulated 1200 to 1199.
            assertEquals(CommonConfig.TimeDoor.timeInWorld - 1, game.charge(10_000).openPortal(FAR, Level.OVERWORLD).getClosingTime());
        }
    }

    @Test
    void aPortalTakesTheLensColourAndRainbowCycles() {
        try (Game game = new Game(folder)) {
            game.install(PortalColors.LENS.get()).charge(10_000);
            game.tempad().set(PortalColors.COLOR.get(), 0x36C9B6);
            // The colour value is masked to its low 24 bits, so only RGB is compared and any alpha
            // is ignored.
            assertEquals(0x36C9B6, game.openPortal(FAR, Level.OVERWORLD).getColor().getValue() & 0xFFFFFF);
            game.tempad().set(PortalColors.COLOR.get(), PortalColors.RAINBOW);
            TimedoorEntity rainbow = game.openPortal(NEAR, Level.OVERWORLD);
            int changes = 0;
            // `before` holds the previous tick's colour; over 4 ticks exactly 2 changes are
            // expected, so the rainbow changes colour every other tick.
            for (int tick = 0, before = rainbow.getColor().getValue(); tick < 4; tick++) {
                game.tick(1);
                if (rainbow.getColor().getValue() != before) changes++;
                before = rainbow.getColor().getValue();
            }
            assertEquals(2, changes);
            // The marker is checked on the linked exit portal, not on the portal that was opened.
            assertTrue(rainbow.getLinkedPortalEntity().getPersistentData().getBoolean("tempad_addon_rainbow_portal"));
        }
    }

    @Test
    void aCustomSizeOpensAScalablePortalThatSurvivesSavingAndReachesTheClient() {
        try (Game game = new Game(folder)) {
            game.install(PortalSize.FRAME.get()).charge(10_000);
            // `pack` takes hundredths, so 250 by 300 becomes the 2.5 by 3 sizing asserted next.
            game.tempad().set(PortalSize.SIZE.get(), PortalSize.ENCODING_V3 | PortalSize.CUSTOM_MODE | PortalSize.pack(250, 300));
            assertEquals(new ScalablePortalSizing(2.5F, 3F, false), game.openPortal(FAR, Level.OVERWORLD).getSizing());
            // A pitch of 60 looks downward, and the portal opened that way reports its sizing flag
            // as true.
            game.player.setXRot(60);
            TimedoorEntity floor = game.openPortal(FAR, Level.OVERWORLD);
            assertEquals(new ScalablePortalSizing(2.5F, 3F, true), floor.getSizing());
            TimedoorEntity loaded = (TimedoorEntity) floor.getType().create(floor.level());
            // Saving to NBT and loading into a fresh entity of the same type must keep the sizing.
            loaded.load(floor.saveWithoutId(new CompoundTag()));
            assertEquals(floor.getSizing(), loaded.getSizing());
            // One tick lets the entity reach the client level, where the copy with the same id
            // must carry the same sizing.
            game.tick(1);
            assertEquals(floor.getSizing(), ((TimedoorEntity) game.client.level.getEntity(floor.getId())).getSizing());
        }
    }

    @Test
    void theOpeningChargesTheFullCostOrNothing() {
        try (Game game = new Game(folder)) {
            game.install(PortalSettings.REGULATOR.get(), PortalSize.FRAME.get());
            game.tempad().set(PortalSettings.DURATION.get(), 60);
            game.tempad().set(PortalSize.SIZE.get(), PortalSize.WIDE);
            // Regulator at 60 s plus the wide preset totals 1916 chronons.
            long total = PortalCost.calculate(game.tempad(), 60, false).total();
            assertEquals(1916, total);
            // One chronon short: opening is refused, the message names the full cost, and the
            // balance stays at 1915, untouched.
            game.charge((int) total - 1);
            assertNull(game.openPortal(FAR, Level.OVERWORLD));
            assertTrue(game.chat().contains("Not enough chronons (1916 needed)"), game.chat());
            assertEquals(total - 1, game.chronons());
            // Topping up to exactly 1916 lets it open and leaves the balance at 0.
            game.charge(1);
            assertNotNull(game.openPortal(FAR, Level.OVERWORLD));
            assertEquals(0, game.chronons());
        }
    }

    /** Takes the Tempad's extra chronons after the addon checked them, before TEMPAD and the addon charge. */
    public static final class Thief {
        @SubscribeEvent(priority = EventPriority.LOWEST)
        public void onOpen(TimedoorEvent.OpenWithItem event) {
            var chronons = ChrononHandlerKt.getChronons(event.getTempadCtx().getStack());
            // Simulating an extract of `Integer.MAX_VALUE` yields the whole balance; extracting
            // that minus `baseCost` leaves exactly the base cost behind.
            chronons.extract(chronons.extract(Integer.MAX_VALUE, ActionType.Simulate) - PortalSettings.baseCost(), ActionType.Execute);
        }
    }

    @Test
    void anExtraChargeThatFailsRefundsTheBaseAndDiscardsThePortal() {
        Thief thief = new Thief();
        try (Game game = new Game(folder)) {
            game.install(PortalSettings.REGULATOR.get()).charge(5_000);
            game.tempad().set(PortalSettings.DURATION.get(), 60);
            // Registered only after installing and charging; the finally block unregisters it
            // because `NeoForge.EVENT_BUS` is shared by every test.
            NeoForge.EVENT_BUS.register(thief);
            assertNull(game.openPortal(FAR, Level.OVERWORLD));
            assertTrue(Game.portals(game.server.overworld()).isEmpty());
            // The balance ends at `baseCost`, the amount left after the thief took the rest, so
            // the base charge was given back.
            assertEquals(PortalSettings.baseCost(), game.chronons());
            assertTrue(game.chat().contains("Not enough chronons"), game.chat());
        } finally {
            NeoForge.EVENT_BUS.unregister(thief);
        }
    }

    @Test
    void aCreativePlayerPaysNothing() {
        try (Game game = new Game(folder)) {
            game.install(PortalSettings.REGULATOR.get());
            // No chronons were charged at all, yet the creative player still opens the portal and
            // the balance stays 0.
            game.player.setGameMode(GameType.CREATIVE);
            assertNotNull(game.openPortal(FAR, Level.OVERWORLD));
            assertEquals(0, game.chronons());
        }
    }
}
