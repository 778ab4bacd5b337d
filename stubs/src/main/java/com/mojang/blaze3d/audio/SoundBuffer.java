// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package com.mojang.blaze3d.audio;

import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

public class SoundBuffer {
    private final ByteBuffer data;
    private final AudioFormat format;

    public SoundBuffer(ByteBuffer data, AudioFormat format) {
        this.data = data;
        this.format = format;
    }

    public AudioFormat format() {
        return format;
    }

    public ByteBuffer data() {
        return data.asReadOnlyBuffer().order(data.order());
    }

    public int frames() {
        return data.remaining() / Math.max(1, format.getFrameSize());
    }

    public double seconds() {
        return frames() / (double) format.getSampleRate();
    }
}
