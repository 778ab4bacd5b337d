// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.sounds;

import com.mojang.blaze3d.audio.SoundBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/** Decoded sound files by path, each loaded once off the calling thread. */
public class SoundBufferLibrary {
    private final ResourceProvider resourceManager;
    private final Map<ResourceLocation, CompletableFuture<SoundBuffer>> cache = new HashMap<>();

    public SoundBufferLibrary(ResourceProvider resourceManager) {
        this.resourceManager = resourceManager;
    }

    public CompletableFuture<SoundBuffer> getCompleteBuffer(ResourceLocation location) {
        return cache.computeIfAbsent(location, path -> CompletableFuture.supplyAsync(() -> {
            try (InputStream input = resourceManager.open(path);
                 JOrbisAudioStream stream = new JOrbisAudioStream(input)) {
                return new SoundBuffer(stream.readAll(), stream.getFormat());
            } catch (IOException exception) {
                throw new CompletionException(exception);
            }
        }, Util.nonCriticalIoPool()));
    }

    public void clear() {
        // Only the futures are forgotten, while Minecraft's clear also discards each loaded
        // buffer's OpenAL data.
        cache.clear();
    }
}
