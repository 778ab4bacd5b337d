/*
 * Tests that a portal opened by a Tempad carrying the anchor upgrade keeps the chunks of both its
 * ends force-loaded while it lives, and that Tempad's settings app offers a toggle for it. Each
 * test drives a Game on the temporary folder. The restart test runs two Games one after the other
 * on the same folder, so tickets saved by the first are loaded by the second. The server flag
 * AddonConfig.CHUNKLOADING_ENABLED releases the chunks when switched off at runtime. When written
 * to the server config file, it also hides the toggle and removes the extra cost.
 */
package dev.nom.tempadaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import earth.terrarium.tempad.common.config.CommonConfig;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.world.chunk.TicketController;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChunkloadingTest {
    /**
     * Id of Tempad's settings app, opened with game.open to read and click the chunk loading
     * toggle.
     */
    private static final ResourceLocation SETTINGS = ResourceLocation.fromNamespaceAndPath("tempad", "settings");
    /**
     * Target of every portal opened here.
     */
    private static final Vec3 FAR = new Vec3(400, 0, 400);
    /**
     * Thousands of blocks from FAR, so once the player stands here only the portal's tickets can
     * keep the portal chunks loaded.
     */
    private static final Vec3 ELSEWHERE = new Vec3(-3000, 0, -3000);

    @TempDir
    Path folder;

    @Test
    void theToggleOnTempadSettingsFlipsTheTempadsFlag() {
        try (Game game = new Game(folder)) {
            game.open(SETTINGS, false);
            // Without the anchor upgrade the settings screen has no chunk loading toggle.
            assertTrue(game.widgets("Chunk loading: On").isEmpty());
            game.install(PortalChunkloading.ANCHOR.get());
            // The app is opened again after the install so the screen is rebuilt with the toggle.
            game.open(SETTINGS, false);
            // The toggle starts at On, so one click turns it off.
            game.click("Chunk loading: On");
            // The click writes false into the Tempad's ENABLED data, and
            // PortalChunkloading.enabled reads that same value back.
            assertEquals(false, game.tempad().get(PortalChunkloading.ENABLED.get()));
            assertFalse(PortalChunkloading.enabled(game.tempad()));
            assertTrue(game.shown().contains("Chunk loading: Off"));
        }
    }

    @Test
    void anAnchoredPortalKeepsItsChunksLoadedUntilItCloses() {
        try (Game game = new Game(folder)) {
            game.install(PortalChunkloading.ANCHOR.get()).charge(10_000);
            // With the anchor installed and chunk loading on, a portal costs twice the base cost.
            // So after charging 10000, one portal leaves 10000 - 2 * baseCost, as the next assert
            // checks.
            assertEquals(2L * PortalSettings.baseCost(), PortalCost.calculate(game.tempad(), 15, false).total());
            TimedoorEntity portal = game.openPortal(FAR, Level.OVERWORLD);
            assertEquals(10_000 - 2 * PortalSettings.baseCost(), game.chronons());
            ServerLevel level = game.server.overworld();
            game.moveTo(ELSEWHERE);
            // Twenty ticks after the player leaves, both ends must still have entities loaded,
            // which only the tickets can explain.
            game.tick(20);
            TimedoorEntity exit = portal.getLinkedPortalEntity();
            assertNotNull(exit);
            assertTrue(portal.isAlive() && level.areEntitiesLoaded(portal.chunkPosition().toLong()));
            assertTrue(exit.isAlive() && level.areEntitiesLoaded(exit.chunkPosition().toLong()));
            // After the configured lifetime the portal is dead. One more tick lets its tickets go,
            // and then neither chunk has entities loaded.
            game.tick(CommonConfig.TimeDoor.timeInWorld);
            assertFalse(portal.isAlive());
            game.tick(1);
            assertFalse(level.areEntitiesLoaded(portal.chunkPosition().toLong()));
            assertFalse(level.areEntitiesLoaded(exit.chunkPosition().toLong()));
        }
    }

    @Test
    void ticketsOfPortalsThatAreGoneAreRemovedAfterARestart() {
        long portalChunk;
        try (Game game = new Game(folder)) {
            game.install(PortalChunkloading.ANCHOR.get()).charge(10_000);
            portalChunk = game.openPortal(FAR, Level.OVERWORLD).chunkPosition().toLong();
            // Adds a ticket at chunk (90, 90) under a random UUID that matches no portal, leaving
            // an orphan ticket in the saved world.
            PortalChunkloading.TICKETS.forceChunk(game.server.overworld(), UUID.randomUUID(), 90, 90, true, true);
        }
        try (Game game = new Game(folder)) {
            ServerLevel level = game.server.overworld();
            // The orphan ticket survives the restart until the addon's check runs.
            assertTrue(TicketController.forcedChunks(level).contains(ChunkPos.asLong(90, 90)));
            // Within three ticks the orphan ticket is dropped. The living portal's ticket and the
            // portal itself stay.
            game.tick(3);
            assertFalse(TicketController.forcedChunks(level).contains(ChunkPos.asLong(90, 90)));
            assertTrue(TicketController.forcedChunks(level).contains(portalChunk));
            assertTrue(Game.portals(level).stream().anyMatch(portal -> portal.chunkPosition().toLong() == portalChunk));
        }
    }

    @Test
    void turningChunkloadingOffReleasesTheChunksAndHidesTheToggle() throws Exception {
        try (Game game = new Game(folder)) {
            game.install(PortalChunkloading.ANCHOR.get()).charge(10_000);
            TimedoorEntity portal = game.openPortal(FAR, Level.OVERWORLD);
            game.moveTo(ELSEWHERE);
            // Switching the config flag off at runtime releases the forced chunks within two
            // ticks.
            AddonConfig.CHUNKLOADING_ENABLED.set(false);
            game.tick(2);
            assertFalse(game.server.overworld().areEntitiesLoaded(portal.chunkPosition().toLong()));
        }
        Files.createDirectories(folder.resolve("serverconfig"));
        // A fresh server on this folder reads the flag from the file and starts with chunk loading
        // off.
        Files.writeString(folder.resolve("serverconfig/tempad_addon-server.toml"), "chunkloadingEnabled = false\n");
        try (Game game = new Game(folder)) {
            game.install(PortalChunkloading.ANCHOR.get());
            game.open(SETTINGS, false);
            assertTrue(game.widgets("Chunk loading: On").isEmpty());
            // With the feature off, the anchor no longer doubles the cost, so a portal costs the
            // base cost alone.
            assertEquals(PortalSettings.baseCost(), PortalCost.calculate(game.tempad(), 15, false).total());
        }
    }
}
