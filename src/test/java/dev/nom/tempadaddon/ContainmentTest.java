/*
 * Server-and-client tests of the containment projector. Each places the block, opens
 * ContainmentScreen by using it, then types into the screen's edit boxes and clicks its buttons to
 * drive the field entity it spawns. The helpers do what a player would, and find the field by
 * searching a fixed box around the origin. One test takes a field through capture, resizing,
 * moving and release. The other checks the message shown for each reason an opening is refused.
 */
package dev.nom.tempadaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.nom.tempadaddon.client.ContainmentScreen;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ContainmentTest {
    /**
     * Every projector here lies within 100 blocks of the origin, where field() searches.
     */
    private static final BlockPos PROJECTOR = new BlockPos(3, 0, 3);

    @TempDir
    Path folder;

    /**
     * Sets the block, then calls setPlacedBy with the main player as placer and a projector item
     * stack, as a real placement would.
     */
    private static void place(Game game, BlockPos pos) {
        var state = Containment.PROJECTOR.get().defaultBlockState();
        game.server.overworld().setBlock(pos, state);
        state.getBlock().setPlacedBy(game.server.overworld(), pos, state, game.player, new ItemStack(Containment.PROJECTOR_ITEM.get()));
    }

    /**
     * Calls the block's use directly with a hit on the top face, then ticks once so the client can
     * show any menu opened.
     */
    private static void use(Game game, Player player, BlockPos pos) {
        var state = game.server.overworld().getBlockState(pos);
        state.getBlock().use(state, game.server.overworld(), pos, player, new BlockHitResult(pos.getCenter(), Direction.UP, pos));
        game.tick(1);
    }

    /**
     * Returns the first containment field within 100 blocks of the origin on each axis, or null if
     * there is none.
     */
    private static ContainmentFieldEntity field(Game game) {
        var fields = game.server.overworld().getEntitiesOfClass(ContainmentFieldEntity.class, new AABB(-100, -100, -100, 100, 100, 100));
        return fields.isEmpty() ? null : fields.get(0);
    }

    /**
     * Types into the screen's first three edit boxes; the index is a box's position among the
     * screen's EditBox children.
     */
    private static void size(Game game, String width, String height, String depth) {
        game.type(0, width);
        game.type(1, height);
        game.type(2, depth);
    }

    @Test
    void aFieldCapturesResizesMovesAndReleasesAMob() {
        try (Game game = new Game(folder)) {
            place(game, PROJECTOR);
            ServerPlayer stranger = game.otherPlayer(new Vec3(-2, 0, -2));
            use(game, stranger, PROJECTOR);
            // Another player's use opens no menu, because the main player was passed as placer.
            assertNull(stranger.containerMenu);
            LivingEntity pig = EntityType.PIG.create(game.server.overworld());
            pig.setPos(3.5, 1, 5.2);
            game.server.overworld().addFreshEntity(pig);
            use(game, game.player, PROJECTOR);
            assertTrue(game.client.screen instanceof ContainmentScreen);
            size(game, "3", "2", "3");
            game.click("Open");
            ContainmentFieldEntity field = field(game);
            assertTrue(ContainmentGeometry.contains(field.interior(), pig.getBoundingBox()));
            // The pig at z 5.2 makes the field grow past the typed depth of 3, so the pig's box
            // fits inside.
            assertTrue(field.dimensions().z > 3, "grows to hold the pig");
            assertTrue(game.shown().contains("Holding"));
            game.click("Shrink");
            game.tick(100);
            // After shrinking for 100 ticks the field stops at 2 x 2 x 2 and still holds the pig.
            assertTrue(game.shown().contains("Holding") && field.dimensions().equals(new Vec3(2, 2, 2)));
            assertTrue(ContainmentGeometry.contains(field.interior(), pig.getBoundingBox()));
            game.click("Expand");
            game.tick(5);
            game.click("Stop");
            double expanded = field.dimensions().x;
            assertTrue(expanded > 2 && game.shown().contains("Holding"));
            // The first + button adds 1 to the width, reached within 30 ticks.
            game.click(game.widgets("+").get(0));
            game.tick(30);
            assertEquals(expanded + 1, field.dimensions().x, 1e-4);
            // With key 340 held, the same button adds 0.1 instead, so the width ends at expanded +
            // 1.1.
            game.client.setKeyDown(340, true);
            game.click(game.widgets("+").get(0));
            game.client.setKeyDown(340, false);
            game.tick(5);
            assertEquals(expanded + 1.1, field.dimensions().x, 1e-4);
            // Typing 4 into the width box and applying live resizes to 4 within 40 ticks, and the
            // status line shows it.
            game.type(0, "4");
            game.click("Apply live");
            game.tick(40);
            assertEquals(4, field.dimensions().x, 1e-4);
            assertTrue(game.shown().contains("Current size: 4 x"), game.shown());
            double pigY = pig.getY();
            double fieldY = field.getY();
            // Box 4 set to 1 raises the y offset to 1, and the pig is carried up by the same
            // amount as the field.
            game.type(4, "1");
            game.click("Apply live");

            game.tick(30);
            assertEquals(1, field.offsets().y, 1e-6);
            assertEquals(field.getY() - fieldY, pig.getY() - pigY, 1e-6);
            // The pig tries to move 6 blocks along z but stays inside the field.
            pig.move(MoverType.SELF, new Vec3(0, 0, 6));
            assertTrue(ContainmentGeometry.contains(field.interior(), pig.getBoundingBox()));
            Vec3 before = game.player.position();
            // A move packet aiming the player at the field's centre leaves the player outside the
            // field, even with 0.1 of margin.
            game.player.connection.handleMovePlayer(new ServerboundMovePlayerPacket(field.getX(), before.y, field.getZ(), 0, 0));
            assertFalse(ContainmentGeometry.contains(field.interior().inflate(0.1), game.player.getBoundingBox()));
            game.click("Release");
            assertTrue(field.isClosing());
            // Release sets the field closing, and 20 ticks later it is gone.
            game.tick(20);
            assertFalse(field.isAlive());
            game.click("Open");
            // Removing the projector block starts closing the field it opened.
            game.server.overworld().removeBlock(PROJECTOR);
            assertTrue(field(game).isClosing());
        }
    }

    @Test
    void aFieldIsRefusedWhereItCannotOpen() {
        try (Game game = new Game(folder)) {
            place(game, PROJECTOR);
            use(game, game.player, PROJECTOR);
            // Box 3 set to 60 puts the field where the area is unloaded or outside the world, so
            // opening is refused. Setting it back to 0 lets the next Open succeed.
            game.type(3, "60");
            game.click("Open");
            assertTrue(game.shown().contains("Area not loaded or outside the world"), game.shown());
            game.type(3, "0");
            game.click("Open");
            // A second projector two blocks away would place its field over the first one.
            place(game, new BlockPos(5, 0, 3));
            use(game, game.player, new BlockPos(5, 0, 3));
            game.click("Open");
            assertTrue(game.shown().contains("Overlaps another field"), game.shown());
            LivingEntity pig = EntityType.PIG.create(game.server.overworld());
            pig.setPos(-2.5, 32.5, -2.5);
            game.server.overworld().addFreshEntity(pig);
            place(game, new BlockPos(-3, 0, -3));
            use(game, game.player, new BlockPos(-3, 0, -3));
            // A 3 x 32 x 3 field from this projector, with the pig added at y 32.5, is refused
            // with the too many entities message.
            size(game, "3", "32", "3");
            game.click("Open");
            assertTrue(game.shown().contains("Too many entities to capture"), game.shown());
        }
    }
}
