// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

/** One entry of a sound event in sounds.json: a file (or another event) with its volume, pitch and weight. */
public class Sound {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;
    private final int weight;
    private final Type type;
    private final boolean stream;

    public Sound(ResourceLocation location, float volume, float pitch, int weight, Type type, boolean stream) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
        this.weight = weight;
        this.type = type;
        this.stream = stream;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    /** The file: {@code namespace:sounds/<path>.ogg}. */
    public ResourceLocation getPath() {
        return ResourceLocation.fromNamespaceAndPath(location.getNamespace(), "sounds/" + location.getPath() + ".ogg");
    }

    public float getVolume() {
        return volume;
    }

    public float getPitch() {
        return pitch;
    }

    public int getWeight() {
        return weight;
    }

    public Type getType() {
        return type;
    }

    public boolean shouldStream() {
        return stream;
    }

    @Override
    public String toString() {
        return "Sound[" + location + "]";
    }

    public enum Type {
        FILE, SOUND_EVENT
    }
}
