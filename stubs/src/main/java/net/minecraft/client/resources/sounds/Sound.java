// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

public class Sound {
    private final ResourceLocation location;
    private final float volume;
    private final float pitch;
    private final int weight;
    private final Type type;

    public Sound(ResourceLocation location, float volume, float pitch, int weight, Type type) {
        this.location = location;
        this.volume = volume;
        this.pitch = pitch;
        this.weight = weight;
        this.type = type;
    }

    public ResourceLocation getLocation() {
        return location;
    }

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

    @Override
    public String toString() {
        return "Sound[" + location + "]";
    }

    public enum Type {
        FILE, SOUND_EVENT
    }
}
