/*
 * Drives the Remote Link app's screen the way a player would to open a linked pair of portals
 * between two saved locations. Tests click widgets by label, type searches and pick results from
 * the filtered list. They then tick the server and read the screen's text. The first test checks
 * the pair's dimensions, positions, colour, closing time, cost and the Tempad's portal list. The
 * second walks through each refusal reason shown on the screen.
 */
package dev.nom.tempadaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RemoteLinkTest {
    @TempDir
    Path folder;

    /** Picks the source (0) or destination (1) on the screen, typing the search as a player does. */
    private static void pick(Game game, int side, String search, String location) {
        // Selector buttons are told apart from other widgets by being visible and 18 pixels high;
        // `side` indexes them in screen order.
        game.click(game.client.screen.children().stream().filter(w -> w.visible && w.getHeight() == 18).toList().get(side));
        search.chars().forEach(c -> game.client.screen.charTyped((char) c, 0));
        // After typing the search, exactly one visible 16-pixel-high result must remain, so the
        // following click cannot hit another location.
        assertEquals(1, game.client.screen.children().stream().filter(w -> w.visible && w.getHeight() == 16).count());
        game.click(location);
    }

    @Test
    void aRemoteLinkOpensALinkedPairBetweenTwoLocations() {
        try (Game game = new Game(folder)) {
            // Before the module is installed the app cannot be opened.
            assertFalse(game.open(RemoteLink.APP_ID, false));
            game.install(RemoteLink.MODULE.get(), PortalColors.LENS.get(), PortalSettings.REGULATOR.get()).charge(2_000);
            game.tempad().set(PortalColors.COLOR.get(), 0x36C9B6);
            game.tempad().set(PortalSettings.DURATION.get(), 60);
            game.addLocation("Alpha", new Vec3(300, 0, 300), Level.OVERWORLD);
            game.addLocation("Beta", new Vec3(40, 0, 40), Level.NETHER);
            assertTrue(game.open(RemoteLink.APP_ID, false));
            game.click("Here");
            assertEquals("Here", game.widgets("Here").get(0).getMessage().getString());
            game.click("<");
            pick(game, 0, "bet", "Beta");
            pick(game, 1, "alp", "Alpha");
            // Swapping twice restores the original order, leaving Beta in the Nether as the entry
            // and Alpha as the exit.
            game.click("Swap");
            game.click("Swap");
            var open = game.widget("Open link");
            // Clicks inside the button directly and ticks only the client, so "Loading..." is
            // visible before the server has answered.
            game.client.screen.mouseClicked(open.getX() + 1, open.getY() + 1, 0);
            game.client.tick();
            assertTrue(game.shown().contains("Loading..."));
            game.tick(5);
            assertTrue(game.shown().contains("Link opened"), game.shown());
            TimedoorEntity entry = Game.portals(game.server.getLevel(Level.NETHER)).get(0);
            TimedoorEntity exit = entry.getLinkedPortalEntity();
            assertEquals(Level.OVERWORLD, exit.level().dimension());
            // A squared distance below 4 puts each portal within 2 blocks of its chosen location.
            assertTrue(entry.position().distanceToSqr(new Vec3(40, 0, 40)) < 4 && exit.position().distanceToSqr(new Vec3(300, 0, 300)) < 4);
            assertEquals(0x36C9B6, exit.getColor().getValue() & 0xFFFFFF);
            // With a 60-second duration, which is 1200 ticks, the entry's closing time reads 1196
            // here.
            assertEquals(1200, entry.getClosingTime() + 4);
            // The 2000 chronons charged are all spent on the link.
            assertEquals(0, game.chronons());
            // The entry portal is the first entry recorded in the Tempad's portal list.
            assertEquals(entry.getUUID(), PortalList.read(game.tempad()).get(0).id());
        }
    }

    @Test
    void aRemoteLinkIsRefusedWithTheReason() {
        try (Game game = new Game(folder)) {
            game.install(RemoteLink.MODULE.get()).charge(1_000);
            game.addLocation("Alpha", new Vec3(300, 0, 300), Level.OVERWORLD);
            // Gamma lies about 2 blocks from Alpha, which is refused as "Locations too close".
            UUID gamma = game.addLocation("Gamma", new Vec3(302, 0, 301), Level.OVERWORLD);
            game.open(RemoteLink.APP_ID, false);
            pick(game, 0, "alp", "Alpha");
            pick(game, 1, "gam", "Gamma");
            game.click("Open link");
            game.tick(3);
            assertTrue(game.shown().contains("Locations too close"));
            // Switching the destination to "Here" with only 1000 chronons left gives "Not enough
            // chronons".
            pick(game, 1, "here", "Here");
            game.click("Open link");
            game.tick(3);
            assertTrue(game.shown().contains("Not enough chronons"));
            game.charge(1_000);
            // The first open after recharging succeeds; opening again at once is refused as on
            // cooldown.
            game.click("Open link");
            game.tick(3);
            game.click("Open link");
            assertTrue(game.shown().contains("On cooldown"), game.shown());
            // Gamma is deleted from the player's saved locations while the screen can still find
            // it, so the server reports it unavailable.
            game.player.getPersistentData().getCompound("tempad_locations").remove(gamma.toString());
            game.tick(40);
            pick(game, 1, "gam", "Gamma");
            game.click("Open link");
            game.tick(3);
            assertTrue(game.shown().contains("Location unavailable"), game.shown());
        }
    }
}
