// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.renderer.texture;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> byPath = new LinkedHashMap<>();

    public void register(ResourceLocation path, AbstractTexture texture) {
        AbstractTexture previous = byPath.put(path, texture);
        if (previous != null && previous != texture) {
            previous.close();
        }
    }

    public void release(ResourceLocation path) {
        AbstractTexture texture = byPath.remove(path);
        if (texture != null) {
            texture.close();
        }
    }

    public AbstractTexture getTexture(ResourceLocation path) {
        // An unregistered path gives null in this stub, while Minecraft's getTexture loads and
        // registers a texture for it.
        return byPath.get(path);
    }

    public Set<ResourceLocation> registered() {
        return Collections.unmodifiableSet(byPath.keySet());
    }
}
