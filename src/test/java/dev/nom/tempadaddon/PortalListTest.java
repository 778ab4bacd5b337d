/*
 * Tests the Tempad's portal list. PortalList.read holds the portals this Tempad opened, newest
 * first, and the list app shows a count and one Close button per portal, four to a page. Closing
 * from the list works while the player is far away, closes both ends and empties the list. A close
 * whose entry has gone shows Retry instead. The last test counts closing sounds heard by the
 * opener and by a second player standing at the exit.
 */
package dev.nom.tempadaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import earth.terrarium.tempad.common.config.CommonConfig;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PortalListTest {
    private static final Vec3 NEAR = new Vec3(12, 0, 12);
    private static final Vec3 ELSEWHERE = new Vec3(-3000, 0, -3000);

    @TempDir
    Path folder;

    @Test
    void theListShowsThisTempadsPortalsNewestFirstFourToAPage() {
        try (Game game = new Game(folder)) {
            game.charge(100_000);
            List<UUID> opened = new ArrayList<>();
            // Each id is inserted at the front, so the expected list is newest first. Targets are
            // 40 blocks apart along x.
            for (int i = 0; i < 5; i++) opened.add(0, game.openPortal(new Vec3(400 + 40 * i, 0, 400), Level.OVERWORLD).getUUID());
            assertEquals(opened, PortalList.read(game.tempad()).stream().map(PortalEntry::id).toList());
            game.open(PortalList.APP_ID, false);
            assertTrue(game.shown().contains("Portals: 5"));
            // Five portals fill the first page with 4 Close buttons; the > page holds the fifth.
            assertEquals(4, game.widgets("Close").size());
            game.click(">");
            assertEquals(1, game.widgets("Close").size());
            ((TimedoorEntity) game.server.overworld().getEntity(opened.get(0))).discard();
            game.open(PortalList.APP_ID, false);
            assertTrue(game.shown().contains("Portals: 4"));
            game.moveTo(ELSEWHERE);
            game.open(PortalList.APP_ID, false);
            assertTrue(game.shown().contains("Portals: 4"));
        }
    }

    @Test
    void closingAFarPortalFromTheListClosesItAndItsExit() {
        try (Game game = new Game(folder)) {
            game.charge(10_000);
            TimedoorEntity portal = game.openPortal(NEAR, Level.OVERWORLD);
            game.tick(1);
            TimedoorEntity exit = portal.getLinkedPortalEntity();
            game.moveTo(ELSEWHERE);
            // The portal's chunk is unloaded before the close is asked for.
            assertFalse(game.server.overworld().areEntitiesLoaded(portal.chunkPosition().toLong()));
            game.open(PortalList.APP_ID, false);
            game.click("Close");
            game.tick(20);
            assertFalse(portal.isAlive() || exit.isAlive());
            assertTrue(PortalList.read(game.tempad()).isEmpty());
            assertTrue(game.widgets("Close").isEmpty());
        }
    }

    @Test
    void aCloseThatCannotCompleteShowsRetry() {
        try (Game game = new Game(folder)) {
            TimedoorEntity portal = game.charge(10_000).openPortal(NEAR, Level.OVERWORLD);
            game.open(PortalList.APP_ID, false);
            // The entry is removed from the Tempad while the screen still shows its button, so the
            // Close cannot complete.
            PortalList.remove(game.tempad(), portal.getUUID());
            game.click("Close");
            assertEquals(1, game.widgets("Retry").size());
        }
    }

    @Test
    void aPortalPlaysItsClosingSoundOnceAndAListCloseOnceForEachSide() {
        try (Game game = new Game(folder)) {
            game.charge(10_000);
            TimedoorEntity portal = game.openPortal(new Vec3(400, 0, 400), Level.OVERWORLD);
            // Ticks to 11 before the lifetime ends: the closing time reads 10 and no sound has
            // played yet. One more tick plays it.
            game.tick(CommonConfig.TimeDoor.timeInWorld - 11);
            assertEquals(10, portal.getClosingTime());
            assertEquals(0, game.closingSounds(game.player));
            game.tick(1);
            assertEquals(1, game.closingSounds(game.player));
            game.tick(12);
            assertFalse(portal.isAlive());
            // Twelve ticks later the portal is gone and the sound still played only once.
            assertEquals(1, game.closingSounds(game.player));
        }
        try (Game game = new Game(folder)) {
            game.charge(10_000);
            ServerPlayer atExit = game.otherPlayer(new Vec3(400, 0, 400));
            TimedoorEntity portal = game.openPortal(new Vec3(400, 0, 400), Level.OVERWORLD);
            // Drains the packets sent to the exit player while the portal opened, so the later
            // count covers only the close.
            game.closingSounds(atExit);
            game.open(PortalList.APP_ID, false);
            game.click("Close");
            game.tick(20);
            assertFalse(portal.isAlive());
            assertEquals(1, game.closingSounds(game.player));
            // A close from the list plays the sound once to the opener and once to the player at
            // the exit.
            assertEquals(1, game.closingSounds(atExit));
        }
    }
}
