// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.audio.SoundBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletionException;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.util.RandomSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(SoundManager.class);

    private final ResourceProvider resources;
    private final SoundBufferLibrary soundBuffers;
    private final Map<String, Map<ResourceLocation, List<Sound>>> events = new HashMap<>();
    private final List<Played> played = new ArrayList<>();

    public SoundManager(ResourceProvider resources) {
        this.resources = resources;
        this.soundBuffers = new SoundBufferLibrary(resources);
    }

    public static boolean validateSoundResource(Sound sound, ResourceLocation ownerLocation, ResourceProvider provider) {
        ResourceLocation path = sound.getPath();
        if (provider.getResource(path).isEmpty()) {
            LOGGER.warn("File {} does not exist, cannot add it to event {}", path, ownerLocation);
            return false;
        }
        return true;
    }

    public List<Sound> getSounds(ResourceLocation event) {
        // sounds.json is read on first lookup, once per namespace and from a single resource,
        // while Minecraft merges the file from every pack during a resource reload.
        return events.computeIfAbsent(event.getNamespace(), this::loadNamespace).getOrDefault(event, List.of());
    }

    public void play(SoundInstance instance) {
        Sound sound = pick(instance.getLocation(), instance.getRandom());
        if (sound == null) {
            LOGGER.warn("Unable to play unknown soundEvent: {}", instance.getLocation());
            return;
        }
        SoundBuffer buffer;
        try {
            // Blocks the calling thread until decoding ends, while Minecraft's sound engine does
            // not wait on a load here.
            buffer = soundBuffers.getCompleteBuffer(sound.getPath()).join();
        } catch (CompletionException exception) {
            LOGGER.warn("Failed to load sound {}", sound.getPath(), exception.getCause());
            return;
        }
        // The sound is only recorded and never reaches an audio device, unlike Minecraft, which
        // hands it to its sound engine.
        played.add(new Played(instance, sound, buffer, instance.getVolume(), instance.getPitch()));
    }

    public List<Played> played() {
        return Collections.unmodifiableList(played);
    }

    private Sound pick(ResourceLocation event, RandomSource random) {
        List<Sound> sounds = getSounds(event);
        if (sounds.isEmpty()) {
            return null;
        }
        // The pick is uniform, ignoring the weights that Minecraft's sound events give their
        // entries.
        return sounds.get((int) (random.nextFloat() * sounds.size()));
    }

    private Map<ResourceLocation, List<Sound>> loadNamespace(String namespace) {
        Map<ResourceLocation, List<Sound>> loaded = new HashMap<>();
        Optional<Resource> file = resources.getResource(ResourceLocation.fromNamespaceAndPath(namespace, "sounds.json"));
        if (file.isEmpty()) {
            return loaded;
        }
        try (InputStream input = file.get().open()) {
            JsonObject root = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                ResourceLocation event = ResourceLocation.fromNamespaceAndPath(namespace, entry.getKey());
                List<Sound> sounds = new ArrayList<>();
                for (JsonElement element : entry.getValue().getAsJsonObject().getAsJsonArray("sounds")) {
                    Sound sound = new Sound(ResourceLocation.parse(element.getAsString()));
                    if (validateSoundResource(sound, event, resources)) {
                        sounds.add(sound);
                    }
                }
                loaded.put(event, sounds);
            }
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Invalid {}:sounds.json", namespace, exception);
        }
        return loaded;
    }

    public record Played(SoundInstance instance, Sound sound, SoundBuffer buffer, float volume, float pitch) {
        @Override
        public String toString() {
            return instance.getLocation() + " <- " + sound.getPath() + String.format(java.util.Locale.ROOT,
                " (%.2f s, volume %.2f, pitch %.2f)", buffer.seconds(), volume, pitch);
        }
    }
}
