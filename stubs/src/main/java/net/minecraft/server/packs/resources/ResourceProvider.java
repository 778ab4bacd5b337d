// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    Optional<Resource> getResource(ResourceLocation location);

    default InputStream open(ResourceLocation location) throws IOException {
        return getResource(location).orElseThrow(() -> new FileNotFoundException(location.toString())).open();
    }

    /** The assets on the class path: "ns:path" is the file assets/ns/path. */
    static ResourceProvider classPath() {
        return location -> {
            String path = "assets/" + location.getNamespace() + "/" + location.getPath();
            ClassLoader loader = ResourceProvider.class.getClassLoader();
            return loader.getResource(path) == null ? Optional.empty()
                    : Optional.of(new Resource(() -> loader.getResourceAsStream(path)));
        };
    }
}
