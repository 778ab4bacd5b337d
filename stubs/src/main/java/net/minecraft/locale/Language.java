// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** en_us, read from each loaded namespace's lang file on the class path; a missing key shows as the key. */
public final class Language {
    /**
     * Until load runs, this stub knows no keys, so every key comes back as itself; Minecraft's
     * default instance already holds its own en_us strings.
     */
    private static Language instance = new Language(Map.of());
    private final Map<String, String> entries;

    private Language(Map<String, String> entries) {
        this.entries = entries;
    }

    public static Language getInstance() {
        return instance;
    }

    public static void load(Iterable<String> namespaces) {
        Map<String, String> entries = new HashMap<>();
        for (String namespace : namespaces) {
            String path = "assets/" + namespace + "/lang/en_us.json";
            try (InputStream input = Language.class.getClassLoader().getResourceAsStream(path)) {
                if (input == null) continue;
                JsonObject json = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
                json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString()));
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        instance = new Language(entries);
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
