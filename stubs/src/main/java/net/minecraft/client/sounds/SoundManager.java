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

/** Resolves events through sounds.json, loads the file through SoundBufferLibrary and records the play. */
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
            buffer = soundBuffers.getCompleteBuffer(sound.getPath()).join();
        } catch (CompletionException exception) {
            LOGGER.warn("Failed to load sound {}", sound.getPath(), exception.getCause());
            return;
        }
        played.add(new Played(instance, sound, buffer, instance.getVolume() * sound.getVolume(),
            instance.getPitch() * sound.getPitch()));
    }

    public List<Played> played() {
        return Collections.unmodifiableList(played);
    }

    private Sound pick(ResourceLocation event, RandomSource random) {
        List<Sound> sounds = getSounds(event);
        if (sounds.isEmpty()) {
            return null;
        }
        int total = 0;
        for (Sound sound : sounds) {
            total += sound.getWeight();
        }
        int target = (int) (random.nextFloat() * total);
        Sound chosen = sounds.get(sounds.size() - 1);
        for (Sound sound : sounds) {
            target -= sound.getWeight();
            if (target < 0) {
                chosen = sound;
                break;
            }
        }
        return chosen.getType() == Sound.Type.SOUND_EVENT ? pick(chosen.getLocation(), random) : chosen;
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
                JsonElement list = entry.getValue().getAsJsonObject().get("sounds");
                if (list != null) {
                    for (JsonElement element : list.getAsJsonArray()) {
                        Sound sound = parse(namespace, element);
                        if (sound.getType() == Sound.Type.SOUND_EVENT || validateSoundResource(sound, event, resources)) {
                            sounds.add(sound);
                        }
                    }
                }
                loaded.put(event, List.copyOf(sounds));
            }
        } catch (IOException | RuntimeException exception) {
            LOGGER.warn("Invalid {}:sounds.json", namespace, exception);
        }
        return loaded;
    }

    private static Sound parse(String namespace, JsonElement element) {
        if (element.isJsonPrimitive()) {
            return new Sound(location(namespace, element.getAsString()), 1F, 1F, 1, Sound.Type.FILE);
        }
        JsonObject object = element.getAsJsonObject();
        Sound.Type type = object.has("type") && "event".equals(object.get("type").getAsString())
            ? Sound.Type.SOUND_EVENT : Sound.Type.FILE;
        return new Sound(location(namespace, object.get("name").getAsString()),
            object.has("volume") ? object.get("volume").getAsFloat() : 1F,
            object.has("pitch") ? object.get("pitch").getAsFloat() : 1F,
            object.has("weight") ? object.get("weight").getAsInt() : 1,
            type);
    }

    private static ResourceLocation location(String namespace, String name) {
        int colon = name.indexOf(':');
        return colon < 0 ? ResourceLocation.fromNamespaceAndPath(namespace, name)
            : ResourceLocation.fromNamespaceAndPath(name.substring(0, colon), name.substring(colon + 1));
    }

    public record Played(SoundInstance instance, Sound sound, SoundBuffer buffer, float volume, float pitch) {
        @Override
        public String toString() {
            return instance.getLocation() + " <- " + sound.getPath() + String.format(java.util.Locale.ROOT,
                " (%.2f s, volume %.2f, pitch %.2f)", buffer.seconds(), volume, pitch);
        }
    }
}
