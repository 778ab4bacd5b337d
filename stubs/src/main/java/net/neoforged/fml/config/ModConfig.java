// Stand-in for FML, not its code: only what Tempad Addon calls.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    private static final List<ModConfig> REGISTERED = new CopyOnWriteArrayList<>();

    private final Type type;
    private final ModConfigSpec spec;
    private final String fileName;

    /**
     * The mod id is dropped here; FML's config keeps it.
     */
    public ModConfig(Type type, ModConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.fileName = fileName;
    }

    public static ModConfig register(Type type, ModConfigSpec spec, String modId) {
        ModConfig config = new ModConfig(type, spec, modId, modId + "-" + type.extension() + ".toml");
        REGISTERED.add(config);
        return config;
    }

    public static void loadAll(Type type, Path directory) {
        REGISTERED.stream().filter(config -> config.type == type).forEach(config -> config.load(directory));
    }

    public static void unloadAll(Type type) {
        REGISTERED.stream().filter(config -> config.type == type).forEach(ModConfig::unload);
    }

    // An absent file gives the defaults.
    public void load(Path directory) {
        Path file = directory.resolve(fileName);
        // No file is written here; FML creates a file of defaults when none exists.
        if (!Files.isRegularFile(file)) {
            spec.acceptConfig(CommentedConfig.inMemory());
            return;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            spec.acceptConfig(new TomlParser().parse(reader));
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    public void unload() {
        spec.acceptConfig(null);
    }

    public enum Type {
        COMMON,
        CLIENT,
        SERVER;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
