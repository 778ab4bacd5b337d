/*
 * Client-side tests of the addon's sounds and rendering. Each runs in a Game, which ticks server
 * and client together and records the sound buffers played and the batches drawn. The sound tests
 * compare recorded PCM with Tempad's source sample, decoded through JOrbis, or with an expected
 * length. The rendering tests inspect vertices, textures and render types from renderLevel. The
 * shader test switches on a global ShaderModBridge flag and switches it off in finally, so later
 * tests run without shaders.
 */
package dev.nom.tempadaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.audio.SoundBuffer;

import earth.terrarium.tempad.client.ShaderModBridge;
import earth.terrarium.tempad.client.TempadClient;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientTest {
    @TempDir
    Path folder;

    /**
     * Returns the buffers of every recorded play whose sound id equals the given one, in play
     * order, so get(0) is the first time it played.
     */
    private static List<SoundBuffer> heard(Game game, String sound) {
        return game.client.getSoundManager().played().stream()
                .filter(played -> played.instance().getLocation().equals(ResourceLocation.parse(sound)))
                .map(played -> played.buffer()).toList();
    }

    @Test
    void theClosingSoundIsTempadsSoundClippedAndReversed() throws Exception {
        try (Game game = new Game(folder); InputStream input = ResourceProvider.classPath()
                .open(ResourceLocation.parse("tempad:sounds/timedoor_open.ogg"));
             JOrbisAudioStream stream = new JOrbisAudioStream(input)) {
            game.charge(10_000).openPortal(new Vec3(400, 0, 400), Level.OVERWORLD);
            // Waits 300 ticks so the portal has closed and its closing sound has been recorded.
            game.tick(300);
            SoundBuffer buffer = heard(game, "tempad_addon:portal_close").get(0);
            ByteBuffer source = stream.readAll().order(ByteOrder.LITTLE_ENDIAN);
            float rate = stream.getFormat().getSampleRate();
            // The clip spans 0.57 s to 1.90 s of the source. At 44100 Hz, start is 25137 and
            // frames is 83790 - 25137 = 58653.
            int start = (int) (0.57 * rate);
            int frames = (int) (1.90 * rate) - start;
            assertEquals(frames, buffer.frames());
            ByteBuffer reversed = buffer.data().order(ByteOrder.LITTLE_ENDIAN);
            // Checks the middle half, every 97th frame: frame f of the result must equal source
            // frame start + frames - 1 - f. Offsets are doubled because the indexing assumes one
            // 16-bit sample per frame.
            for (int frame = frames / 4; frame < frames * 3 / 4; frame += 97) {
                assertEquals(source.getShort((start + frames - 1 - frame) * 2), reversed.getShort(frame * 2));
            }
            // The reversed clip must begin at exactly zero.
            assertEquals(0, reversed.getShort(0));
        }
    }

    @Test
    void theContainmentSoundsAreSlowedAndTheCloseOneReversedAndTrimmed() {
        try (Game game = new Game(folder)) {
            BlockPos pos = new BlockPos(3, 0, 3);
            game.server.overworld().setBlock(pos, Containment.PROJECTOR.get().defaultBlockState());
            game.tick(1);
            var projector = (ContainmentProjectorBlockEntity) game.server.overworld().getBlockEntity(pos);
            projector.activate();
            game.tick(1);
            projector.release();
            game.tick(1);
            SoundBuffer open = heard(game, "tempad_addon:containment_open").get(0);
            SoundBuffer close = heard(game, "tempad_addon:containment_close").get(0);
            double rate = open.format().getSampleRate();
            // Expected length: 3 s stretched by 1 / 2^-0.25, rounded up, minus 1.4 s, allowing
            // 0.05 s either way. At 44100 Hz this is 157333 - 61740 = 95593 frames.
            assertEquals(Math.ceil(3.0 * rate / Math.pow(2, -0.25)) - Math.round(1.4 * rate), open.frames(), rate * 0.05);
            assertTrue(close.frames() < open.frames());
            ByteBuffer pcm = close.data().order(ByteOrder.LITTLE_ENDIAN);
            int audible = 0;
            while (Math.abs(pcm.getShort(audible * 2)) < 128) audible++;
            assertTrue(audible < 0.02 * rate, "audible from its start");
        }
    }

    @Test
    void theEnterSoundIsHeardInTheDestinationAfterTheMove() {
        try (Game game = new Game(folder)) {
            TimedoorEntity portal = game.charge(10_000).openPortal(new Vec3(40, 0, 40), Level.NETHER);
            game.moveTo(portal.position());
            // Two ticks after stepping into the portal, both the server player and the client
            // level are in the Nether.
            game.tick(2);
            assertEquals(Level.NETHER, game.player.level().dimension());
            assertEquals(Level.NETHER, game.client.level.dimension());
            // The enter sound is recorded exactly once.
            assertEquals(1, heard(game, "tempad:timedoor_enter_mono").size());
        }
    }

    @Test
    void aContainmentFieldRendersSixFacesAndItsOutlineGrowingAsItOpens() {
        try (Game game = new Game(folder)) {
            BlockPos pos = new BlockPos(3, 0, 3);
            game.server.overworld().setBlock(pos, Containment.PROJECTOR.get().defaultBlockState());
            game.tick(1);
            ((ContainmentProjectorBlockEntity) game.server.overworld().getBlockEntity(pos)).activate();
            game.tick(2);
            // Snapshot taken 2 ticks after activation, compared with one taken 30 ticks later.
            MultiBufferSource.Batch early = faces(game);
            game.tick(30);
            MultiBufferSource.Batch open = faces(game);
            // Six faces of four vertices each make 24.
            assertEquals(24, open.vertices().size());
            // Width is the largest vertex x, so the faces grow as the field opens.
            assertTrue(width(early) < width(open));
            // The outline is drawn as a batch whose render type name contains lines.
            assertTrue(game.client.renderLevel(0).drawn().stream().anyMatch(batch -> batch.type().toString().contains("lines")));
        }
    }

    /**
     * Returns the first drawn batch whose render type name contains containment_faces, and throws
     * if none was drawn.
     */
    private static MultiBufferSource.Batch faces(Game game) {
        return game.client.renderLevel(0).drawn().stream()
                .filter(batch -> batch.type().toString().contains("containment_faces")).findFirst().orElseThrow();
    }

    /**
     * Largest vertex x in the batch; throws on an empty batch.
     */
    private static double width(MultiBufferSource.Batch batch) {
        return batch.vertices().stream().mapToDouble(vertex -> vertex.x).max().orElseThrow();
    }

    @Test
    void withShadersEachScaledFaceGetsATextureAndRenderTypeReleasedWhenUnused() {
        ShaderModBridge.INSTANCE.setShadersEnabled(true);
        try (Game game = new Game(folder)) {
            game.install(PortalSize.FRAME.get()).charge(10_000);
            // The frame upgrade with the WIDE size gives the portal scaled faces, which with
            // shaders on get their own textures.
            game.tempad().set(PortalSize.SIZE.get(), PortalSize.WIDE);
            TimedoorEntity portal = game.openPortal(new Vec3(400, 0, 400), Level.OVERWORLD);
            game.tick(1);
            game.client.renderLevel(0);
            // Each scaled face registers a texture whose path starts with portal_faces/.
            List<ResourceLocation> faces = game.client.getTextureManager().registered().stream()
                    .filter(id -> id.getPath().startsWith("portal_faces/")).toList();
            assertFalse(faces.isEmpty());
            faces.forEach(face -> assertNotNull(TempadClient.INSTANCE.renderType(face)));
            RenderType type = TempadClient.INSTANCE.renderType(faces.get(0));
            assertTrue(type.toString().contains("tempad_addon:timedoor"));
            // Setting up the addon's render type binds Tempad's tempad:timedoor shader, even
            // though the type's name is the addon's.
            type.setupRenderState();
            assertEquals("tempad:timedoor", RenderStateShard.boundShader().getName());
            type.clearRenderState();
            // Two ticks after the portal is discarded, every face texture is unregistered, so
            // getTexture returns null.
            portal.discard();
            game.tick(2);
            faces.forEach(face -> assertEquals(null, game.client.getTextureManager().getTexture(face)));
        } finally {
            ShaderModBridge.INSTANCE.setShadersEnabled(false);
        }
    }
}
