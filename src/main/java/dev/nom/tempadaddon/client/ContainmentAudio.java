/*
 * Builds the containment open and close sounds at load time by resampling Tempad's timedoor
 * opening sound. handles tells a caller whether a requested path is one of the two generated
 * sounds. load decodes the source Ogg, slows it by PITCH, drops the first TRIM_SECONDS and applies
 * a short fade. With reverse set, the result is also played backwards and passed through
 * trimClosingSilence before being wrapped in a SoundBuffer.
 */
package dev.nom.tempadaddon.client;

import com.mojang.blaze3d.audio.SoundBuffer;

import dev.nom.tempadaddon.TempadAddon;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

import net.minecraft.client.sounds.JOrbisAudioStream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/** Builds the containment open and close sounds from Tempad's timedoor opening sound. */
public final class ContainmentAudio {
    public static final ResourceLocation OPEN = ResourceLocation.fromNamespaceAndPath(
        TempadAddon.MOD_ID, "sounds/containment_open.ogg");
    public static final ResourceLocation CLOSE = ResourceLocation.fromNamespaceAndPath(
        TempadAddon.MOD_ID, "sounds/containment_close.ogg");
    private static final ResourceLocation SOURCE = ResourceLocation.fromNamespaceAndPath(
        "tempad", "sounds/timedoor_open.ogg");
    /** Source playback rate; a factor below one slows the sound and lowers its pitch. */
    private static final double PITCH = Math.pow(2.0, -0.25);
    /** Seconds skipped from the start of the slowed-down sound. */
    private static final double TRIM_SECONDS = 1.4;

    private ContainmentAudio() {
    }

    public static boolean handles(ResourceLocation path) {
        return OPEN.equals(path) || CLOSE.equals(path);
    }

    public static SoundBuffer load(ResourceProvider resources, boolean reverse) throws IOException {
        try (InputStream input = resources.open(SOURCE);
             JOrbisAudioStream stream = new JOrbisAudioStream(input)) {
            AudioFormat format = stream.getFormat();
            // The reads below assume two-byte little-endian samples (channel * 2 offsets and
            // getShort), so any other format is rejected here.
            if (format.getSampleSizeInBits() != 16 || format.isBigEndian()) {
                throw new IOException("Unsupported Tempad audio format");
            }

            ByteBuffer source = stream.readAll().order(ByteOrder.LITTLE_ENDIAN);
            int channels = format.getChannels();
            int frameBytes = format.getFrameSize();
            int sourceFrames = source.remaining() / frameBytes;
            int cut = (int) Math.round(TRIM_SECONDS * format.getSampleRate());
            // Output length is the slowed source length minus the cut. For example, at 48000 Hz a
            // 100000-frame source stretches to ceil(100000 / 0.8409) = 118921 frames, and removing
            // round(1.4 * 48000) = 67200 leaves 51721.
            int frames = (int) Math.ceil(sourceFrames / PITCH) - cut;
            if (frames <= 0) {
                throw new IOException("Tempad opening sound is too short for containment audio");
            }
            // The fade lasts about 15 ms (720 frames at 48000 Hz). It is at least 2 so the gain
            // divisor fade - 1 is never zero.
            int fade = Math.max(2, Math.min(frames, (int) Math.round(
                0.015 * format.getSampleRate())));
            ByteBuffer output = ByteBuffer.allocateDirect(frames * frameBytes)
                .order(ByteOrder.LITTLE_ENDIAN);

            for (int out = 0; out < frames; out++) {
                // Reversing picks frames from the end, but gain still follows frame, so a reversed
                // sound ends with a fade-out instead of starting with a fade-in.
                int frame = reverse ? frames - 1 - out : out;
                // Output frame f reads source position (cut + f) * PITCH, clamped to the last
                // frame, and blends the two neighbouring frames linearly by the fractional part
                // mix.
                double position = Math.min(sourceFrames - 1, (cut + frame) * PITCH);
                int lowerFrame = (int) position;
                int upperFrame = Math.min(sourceFrames - 1, lowerFrame + 1);
                double mix = position - lowerFrame;
                double gain = Math.min(1.0, (double) frame / (fade - 1));
                for (int channel = 0; channel < channels; channel++) {
                    double sample = source.getShort(lowerFrame * frameBytes + channel * 2) * (1.0 - mix)
                        + source.getShort(upperFrame * frameBytes + channel * 2) * mix;
                    output.putShort((short) Math.round(Math.round(sample) * gain));
                }
            }
            output.flip();
            return new SoundBuffer(reverse ? trimClosingSilence(output, format) : output, format);
        }
    }

    /**
     * Drops leading frames in which every channel stays below 128 in magnitude, keeps about 3 ms
     * before the first audible frame, and fades that new start in over about 5 ms. A buffer that
     * is quiet throughout is returned unchanged.
     */
    private static ByteBuffer trimClosingSilence(ByteBuffer pcm, AudioFormat format) {
        int frameBytes = format.getFrameSize();
        int frames = pcm.remaining() / frameBytes;
        int first = 0;
        while (first < frames) {
            boolean audible = false;
            for (int channel = 0; channel < format.getChannels(); channel++) {
                if (Math.abs(pcm.getShort(first * frameBytes + channel * 2)) >= 128) {
                    audible = true;
                }
            }
            if (audible) {
                break;
            }
            first++;
        }
        if (first == frames) {
            return pcm;
        }
        int start = Math.max(0, first - (int) (0.003 * format.getSampleRate()));
        ByteBuffer trimmed = ByteBuffer.allocateDirect((frames - start) * frameBytes)
            .order(ByteOrder.LITTLE_ENDIAN);
        // pcm arrives flipped, so moving its position copies everything from start up to the limit
        // into trimmed.
        pcm.position(start * frameBytes);
        trimmed.put(pcm).flip();
        int fade = Math.min(frames - start, Math.max(2, (int) (0.005 * format.getSampleRate())));
        for (int frame = 0; frame < fade; frame++) {
            for (int channel = 0; channel < format.getChannels(); channel++) {
                int index = frame * frameBytes + channel * 2;
                trimmed.putShort(index, (short) Math.round(trimmed.getShort(index) * (double) frame / (fade - 1)));
            }
        }
        return trimmed;
    }
}
