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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * A config a mod registered: its type, spec and file name ({@code <modid>-<type>.toml}). All registered
 * configs are tracked here so the loader and the server start can load the ones of a type.
 */
public final class ModConfig {
    private static final List<ModConfig> REGISTERED = new CopyOnWriteArrayList<>();

    private final Type type;
    private final ModConfigSpec spec;
    private final String modId;
    private final String fileName;
    private Path loadedFrom;

    public ModConfig(Type type, ModConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public static ModConfig register(Type type, ModConfigSpec spec, String modId) {
        ModConfig config = new ModConfig(type, spec, modId, modId + "-" + type.extension() + ".toml");
        REGISTERED.add(config);
        return config;
    }

    /** Every registered config of one type, in registration order. */
    public static List<ModConfig> registered(Type type) {
        List<ModConfig> configs = new ArrayList<>();
        for (ModConfig config : REGISTERED) {
            if (config.type == type) {
                configs.add(config);
            }
        }
        return configs;
    }

    /** Loads every registered config of a type from a directory (defaults for files that are absent). */
    public static void loadAll(Type type, Path directory) {
        for (ModConfig config : registered(type)) {
            config.load(directory);
        }
    }

    public static void unloadAll(Type type) {
        for (ModConfig config : registered(type)) {
            config.unload();
        }
    }

    public Type getType() {
        return type;
    }

    public ModConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return fileName;
    }

    /** The file the values were read from, or null when the defaults are in use. */
    public Path getLoadedFrom() {
        return loadedFrom;
    }

    /** Reads {@code directory/fileName} as TOML into the spec; when the file is absent the defaults apply. */
    public void load(Path directory) {
        Path file = directory.resolve(fileName);
        if (!Files.isRegularFile(file)) {
            spec.acceptConfig(CommentedConfig.inMemory());
            loadedFrom = null;
            return;
        }
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            spec.acceptConfig(new TomlParser().parse(reader));
            loadedFrom = file;
        } catch (IOException exception) {
            throw new UncheckedIOException("Could not read config " + file, exception);
        }
    }

    public void unload() {
        spec.acceptConfig(null);
        loadedFrom = null;
    }

    @Override
    public String toString() {
        return fileName + " (" + type + ")";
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
