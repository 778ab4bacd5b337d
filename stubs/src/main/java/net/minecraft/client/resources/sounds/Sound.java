// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.ResourceLocation;

// A file entry of a sound event; the sounds.json files here list plain files only.
public class Sound {
    private final ResourceLocation location;

    public Sound(ResourceLocation location) {
        this.location = location;
    }

    public ResourceLocation getLocation() {
        return location;
    }

    public ResourceLocation getPath() {
        return ResourceLocation.fromNamespaceAndPath(location.getNamespace(), "sounds/" + location.getPath() + ".ogg");
    }

    @Override
    public String toString() {
        return "Sound[" + location + "]";
    }
}
