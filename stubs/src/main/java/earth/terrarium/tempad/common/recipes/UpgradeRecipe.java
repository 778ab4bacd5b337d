// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.recipes;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public record UpgradeRecipe(ResourceLocation id, int downloadTime, ResourceLocation item, ResourceLocation upgrade) {
    public static final ResourceLocation TYPE = ResourceLocation.fromNamespaceAndPath("tempad", "upgrade");
    private static List<UpgradeRecipe> loaded;

    public boolean matches(ItemStack stack) {
        Item recipeItem = net.neoforged.neoforge.registries.RegistryManager.get(
                net.minecraft.core.registries.Registries.ITEM, item);
        return recipeItem != null && !stack.isEmpty() && stack.is(recipeItem);
    }

    // Null when it is not an upgrade recipe.
    public static UpgradeRecipe parse(ResourceLocation id, JsonObject json) {
        if (!TYPE.toString().equals(json.get("type").getAsString())) return null;
        return new UpgradeRecipe(id, json.get("download_time").getAsInt(),
                ResourceLocation.parse(json.getAsJsonObject("item").get("item").getAsString()),
                ResourceLocation.parse(json.get("upgrade").getAsString()));
    }

    public static synchronized List<UpgradeRecipe> all() {
        if (loaded == null) loaded = Collections.unmodifiableList(scan(UpgradeRecipe.class.getClassLoader()));
        return loaded;
    }

    private static List<UpgradeRecipe> scan(ClassLoader loader) {
        List<UpgradeRecipe> recipes = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("data"))) {
                if ("jar".equals(url.getProtocol())) {
                    FileSystem jar;
                    try {
                        jar = FileSystems.newFileSystem(url.toURI(), Map.of());
                    } catch (FileSystemAlreadyExistsException exception) {
                        jar = FileSystems.getFileSystem(url.toURI());
                    }
                    scanData(jar.getPath("/data"), recipes);
                } else if ("file".equals(url.getProtocol())) {
                    scanData(Path.of(url.toURI()), recipes);
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        return recipes;
    }

    private static void scanData(Path data, List<UpgradeRecipe> recipes) throws IOException {
        try (Stream<Path> namespaces = Files.list(data)) {
            for (Path namespace : (Iterable<Path>) namespaces::iterator) {
                Path recipeDir = namespace.resolve("recipe");
                if (!Files.isDirectory(recipeDir)) continue;
                try (Stream<Path> files = Files.walk(recipeDir)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        String name = recipeDir.relativize(file).toString();
                        if (!name.endsWith(".json")) continue;
                        ResourceLocation id = ResourceLocation.fromNamespaceAndPath(
                                namespace.getFileName().toString().replace("/", ""), name.substring(0, name.length() - 5));
                        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                            UpgradeRecipe recipe = parse(id, JsonParser.parseReader(reader).getAsJsonObject());
                            if (recipe != null) recipes.add(recipe);
                        }
                    }
                }
            }
        }
    }
}
