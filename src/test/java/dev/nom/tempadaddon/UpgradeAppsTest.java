/*
 * Checks the screens of the three upgrade apps through the `Game` harness, and how the Tempad
 * reads stored sizes. Each app opens only once its upgrade is installed. Its buttons and text
 * fields then write the Tempad value that the test reads back, with the screen text checked
 * alongside. Invalid input shows an error and keeps the previous value. The last test feeds older
 * size layouts through `PortalSize.selected`.
 */
package dev.nom.tempadaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.nom.tempadaddon.client.PortalSettingsScreen;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UpgradeAppsTest {
    @TempDir
    Path folder;

    @Test
    void theRegulatorAppChangesTheDurationWithinItsBounds() {
        try (Game game = new Game(folder)) {
            assertFalse(game.open(PortalSettings.APP_ID, false));
            game.install(PortalSettings.REGULATOR.get());
            // Even with the regulator installed, `open` with true fails while false succeeds.
            assertFalse(game.open(PortalSettings.APP_ID, true));
            assertTrue(game.open(PortalSettings.APP_ID, false));
            assertTrue(game.client.screen instanceof PortalSettingsScreen);
            game.click("+5");
            // One +5 gives 20, so the duration started at 15.
            assertEquals(20, game.tempad().get(PortalSettings.DURATION.get()));
            String shown = game.shown();
            // At 20 s the screen shows a 1000 C base cost, 100 C for the extra duration and 1100 C
            // in total.
            assertTrue(shown.contains("20 s") && shown.contains("Base cost") && shown.contains("1000 C")
                    && shown.contains("Extra duration cost") && shown.contains("100 C") && shown.contains("Extra size cost")
                    && shown.contains("Total cost") && shown.contains("1100 C"), shown);
            // Four -5 steps go 20, 15, 10, 5, then 2 instead of 0, so 2 is the floor and the -5
            // button is disabled there.
            for (int i = 0; i < 4; i++) game.click("-5");
            assertEquals(2, game.tempad().get(PortalSettings.DURATION.get()));
            assertFalse(game.widget("-5").active);
            // Sixty +5 steps from 2 would pass 300; the value stops at 300 and the +5 button is
            // disabled.
            for (int i = 0; i < 60; i++) game.click("+5");
            assertEquals(300, game.tempad().get(PortalSettings.DURATION.get()));
            assertFalse(game.widget("+5").active);
        }
    }

    @Test
    void theLensStoresWhatItsScreenShows() {
        try (Game game = new Game(folder)) {
            game.install(PortalColors.LENS.get());
            assertTrue(game.open(PortalColors.APP_ID, false));
            game.click("#36C9B6");
            assertEquals(0x36C9B6, game.tempad().get(PortalColors.COLOR.get()));
            // Lower-case hex without a leading # is accepted as 0x12AB3F.
            game.type(0, "12ab3f");
            game.click("Apply");
            assertEquals(0x12AB3F, game.tempad().get(PortalColors.COLOR.get()));
            // Only five hex digits are rejected with "Invalid hex color", and the earlier colour
            // stays stored.
            game.type(0, "#12AB3");
            game.click("Apply");
            assertTrue(game.shown().contains("Invalid hex color"));
            assertEquals(0x12AB3F, game.tempad().get(PortalColors.COLOR.get()));
            game.click("Rainbow");
            assertEquals(PortalColors.RAINBOW, game.tempad().get(PortalColors.COLOR.get()));
            // Default removes the stored colour entirely, so reading it back gives null.
            game.click("Default");
            assertNull(game.tempad().get(PortalColors.COLOR.get()));
            assertTrue(game.shown().contains("Default color"));
        }
    }

    @Test
    void theFrameStoresPresetsAndCustomSizesWithinTheLimits() {
        try (Game game = new Game(folder)) {
            game.install(PortalSize.FRAME.get());
            assertTrue(game.open(PortalSize.APP_ID, false));
            game.click("Wide");
            assertEquals(PortalSize.WIDE, PortalSize.selected(game.tempad()));
            game.click("Narrow");
            assertEquals(PortalSize.NARROW, PortalSize.selected(game.tempad()));
            game.click("Custom size");
            // A comma is accepted as the decimal mark, so "2,5" is stored as width 250 in
            // hundredths.
            game.type(0, "2,5");
            game.type(1, "3");
            game.click("Apply");
            int custom = PortalSize.selected(game.tempad());
            assertEquals(250, PortalSize.width(custom));
            assertEquals(300, PortalSize.height(custom));
            assertTrue(game.shown().contains("2.5 x 3"), game.shown());
            // A width of 25 is refused as "Invalid size" and the earlier custom size is kept.
            game.type(0, "25");
            game.click("Apply");
            assertTrue(game.shown().contains("Invalid size"), game.shown());
            assertEquals(custom, PortalSize.selected(game.tempad()));
            game.click("Normal");
            // Choosing Normal removes the stored size rather than storing the `NORMAL` value.
            assertNull(game.tempad().get(PortalSize.SIZE.get()));
        }
    }

    @Test
    void olderSizeEncodingsAreReadAsTheirCurrentSize() {
        try (Game game = new Game(folder)) {
            // The older 10-bit layout holds width 150 and height 250, and is read as the current
            // custom encoding of the same size.
            game.tempad().set(PortalSize.SIZE.get(), 1 << 21 | 150 << 10 | 250);
            int tenBit = PortalSize.selected(game.tempad());
            // The 11-bit layout with bit 23 set is read as a custom 1500 by 250.
            game.tempad().set(PortalSize.SIZE.get(), 1 << 24 | 1 << 23 | 1500 << 11 | 250);
            int elevenBit = PortalSize.selected(game.tempad());
            assertEquals(PortalSize.ENCODING_V3 | PortalSize.CUSTOM_MODE | PortalSize.pack(150, 250), tenBit);
            assertEquals(PortalSize.ENCODING_V3 | PortalSize.CUSTOM_MODE | PortalSize.pack(1500, 250), elevenBit);
            // The same layout without bit 23 is read as `NORMAL`, whatever the packed numbers.
            game.tempad().set(PortalSize.SIZE.get(), 1 << 24 | 500 << 11 | 100);
            assertEquals(PortalSize.NORMAL, PortalSize.selected(game.tempad()));
        }
    }
}
