/*
 * Loads the Tempad opening sound and decodes it to 16-bit little-endian PCM. It keeps only the
 * stretch from 0.57 s to 1.90 s, writes those frames in reverse order into a new direct buffer,
 * and applies short linear fades at both ends. The result is returned as a SoundBuffer that uses
 * the source's audio format.
 */
package dev.nom.tempadaddon.client;

import com.mojang.blaze3d.audio.SoundBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public final class ReverseTempadAudio {
    private static final ResourceLocation OPEN_SOUND = ResourceLocation.fromNamespaceAndPath("tempad", "sounds/timedoor_open.ogg");
    private static final double CLIP_START_SECONDS = 0.57D;
    private static final double CLIP_END_SECONDS = 1.90D;

    private ReverseTempadAudio() {
    }

    public static SoundBuffer load(ResourceProvider resources) throws IOException {
        try (InputStream resource = resources.open(OPEN_SOUND); JOrbisAudioStream stream = new JOrbisAudioStream(resource)) {
            AudioFormat format = stream.getFormat();
            // Samples are read below with getShort at two bytes per channel, so any other sample
            // size or byte order would misread the data.
            if (format.getSampleSizeInBits() != 16 || format.isBigEndian()) {
                throw new IOException("Unsupported Tempad opening sound format: " + format);
            }

            ByteBuffer bytes = stream.readAll().order(ByteOrder.LITTLE_ENDIAN);
            int frameSize = format.getFrameSize();
            int sourceFrames = bytes.remaining() / frameSize;
            // Worked example at 44100 Hz: startFrame is 25137, endFrame is 83790 and frames is
            // 58653. Both bounds are clamped to the decoded length, so a shorter file yields a
            // shorter clip, or the error below.
            int startFrame = Math.min(sourceFrames, (int) (CLIP_START_SECONDS * format.getSampleRate()));
            int endFrame = Math.min(sourceFrames, (int) (CLIP_END_SECONDS * format.getSampleRate()));
            int frames = endFrame - startFrame;
            if (frames <= 0) throw new IOException("Tempad opening sound is too short");

            ByteBuffer reversed = ByteBuffer.allocateDirect(frames * frameSize).order(ByteOrder.LITTLE_ENDIAN);
            int fadeIn = Math.max(1, (int) (0.02D * format.getSampleRate()));
            int fadeOut = Math.max(1, (int) (0.05D * format.getSampleRate()));
            for (int frame = 0; frame < frames; frame++) {
                // Output frame 0 reads the clip's last frame, and the last output frame reads
                // startFrame.
                int sourceFrame = startFrame + frames - 1 - frame;
                int sourceOffset = sourceFrame * frameSize;
                // Gain rises from 0 over the first 20 ms and falls to 0 over the last 50 ms. At
                // 44100 Hz fadeIn is 882, so frame 441 gets 0.5. The max(1, …) above keeps these
                // divisors nonzero at very low sample rates.
                double gain = Math.min(1.0D, Math.min((double) frame / fadeIn, (double) (frames - 1 - frame) / fadeOut));
                for (int channel = 0; channel < format.getChannels(); channel++) {
                    short sample = bytes.getShort(sourceOffset + channel * 2);
                    reversed.putShort((short) Math.round(sample * gain));
                }
            }
            // Flip sets the limit to the bytes written and the position to 0, so the SoundBuffer
            // sees exactly the reversed samples.
            reversed.flip();
            return new SoundBuffer(reversed, format);
        }
    }
}
