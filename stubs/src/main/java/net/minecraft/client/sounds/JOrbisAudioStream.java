// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.sounds;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.UnsupportedAudioFileException;

import javazoom.spi.vorbis.sampled.convert.VorbisFormatConversionProvider;
import javazoom.spi.vorbis.sampled.file.VorbisAudioFileReader;

// Decodes to signed 16-bit little-endian PCM.
public class JOrbisAudioStream implements Closeable {
    private final AudioInputStream pcm;
    private final AudioFormat format;

    public JOrbisAudioStream(InputStream input) throws IOException {
        AudioInputStream encoded;
        try {
            // This stub decodes through the vorbisspi reader and converter, while Minecraft reads
            // the Ogg stream with JOrbis itself.
            encoded = new VorbisAudioFileReader().getAudioInputStream(new BufferedInputStream(input));
        } catch (UnsupportedAudioFileException exception) {
            throw new IOException("Not an Ogg Vorbis stream", exception);
        }
        AudioFormat source = encoded.getFormat();
        format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, source.getSampleRate(), 16, source.getChannels(),
            source.getChannels() * 2, source.getSampleRate(), false);
        pcm = new VorbisFormatConversionProvider().getAudioInputStream(format, encoded);
    }

    public AudioFormat getFormat() {
        return format;
    }

    // A direct buffer ready to read.
    public ByteBuffer readAll() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        // The decoder may hand out nothing for a while before the end; only -1 ends the stream
        while ((read = pcm.read(chunk)) >= 0) {
            out.write(chunk, 0, read);
        }
        byte[] bytes = out.toByteArray();
        int length = bytes.length - bytes.length % format.getFrameSize();
        ByteBuffer buffer = ByteBuffer.allocateDirect(length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(bytes, 0, length).flip();
        return buffer;
    }

    @Override
    public void close() throws IOException {
        pcm.close();
    }
}
