// Stand-in for FML, not its code: the part of the host that loads mods and applies their mixins.
package net.neoforged.fml.loading;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public record ModFileInfo(URL root, List<String> modIds, List<String> mixinConfigs, List<String> after) {
    public static List<ModFileInfo> scan(ClassLoader loader) {
        List<ModFileInfo> files = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
                try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    Config toml = new TomlParser().parse(reader);
                    List<String> mods = new ArrayList<>();
                    List<String> mixins = new ArrayList<>();
                    for (Config mod : toml.<List<Config>>getOrElse("mods", List.of())) mods.add(mod.get("modId"));
                    for (Config mixin : toml.<List<Config>>getOrElse("mixins", List.of())) mixins.add(mixin.get("config"));
                    List<String> after = new ArrayList<>();
                    for (String mod : mods) {
                        for (Config dependency : toml.<List<Config>>getOrElse(List.of("dependencies", mod), List.of())) {
                            // Only AFTER ordering is read; FML also honours BEFORE ordering and
                            // checks version ranges and required dependencies.
                            if ("AFTER".equals(dependency.get("ordering"))) after.add(dependency.get("modId"));
                        }
                    }
                    String text = url.toString();
                    files.add(new ModFileInfo(new URL(text.substring(0, text.length() - "META-INF/neoforge.mods.toml".length())),
                            mods, mixins, after));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return files;
    }
}
