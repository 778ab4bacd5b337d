// Stand-in for FML, not its code: the part of the host that loads mods and applies their mixins.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.registries.RegistryManager;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

// Once per JVM; a mod loads after those it names with ordering AFTER.
public final class ModLoader {
    public static final ResourceLocation TEMPAD_TAB = ResourceLocation.fromNamespaceAndPath("tempad", "main");
    private static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(Registries.BLOCK,
            Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.ENTITY_TYPE, Registries.MENU,
            Registries.DATA_COMPONENT_TYPE, Registries.SOUND_EVENT, Registries.CREATIVE_MODE_TAB);
    private static ModLoader loaded;

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final BuildCreativeModeTabContentsEvent tempadTab =
            new BuildCreativeModeTabContentsEvent(ResourceKey.create(Registries.CREATIVE_MODE_TAB, TEMPAD_TAB));

    private ModLoader() {
    }

    public static synchronized ModLoader load() {
        if (loaded == null) {
            loaded = new ModLoader();
            loaded.loadMods();
        }
        return loaded;
    }

    public Map<String, ModContainer> mods() {
        return mods;
    }

    public BuildCreativeModeTabContentsEvent tempadTab() {
        return tempadTab;
    }

    private void loadMods() {
        // Minecraft's own entries come first.
        RegistryManager.register(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace("pig"), EntityType.PIG);
        List<ModFileInfo> pending = new ArrayList<>(ModFileInfo.scan(ClassLoader.getSystemClassLoader()));
        while (!pending.isEmpty()) {
            // A dependency that no scanned file provides never blocks loading here; FML refuses to
            // load when a required one is absent.
            ModFileInfo next = pending.stream().filter(file -> file.after().stream().allMatch(id ->
                    mods.containsKey(id) || pending.stream().noneMatch(other -> other.modIds().contains(id))))
                    .findFirst().orElseThrow(() -> new IllegalStateException("Mods depend on each other: " + pending));
            pending.remove(next);
            construct(next);
        }
        Language.load(mods.keySet());
        for (ResourceKey<? extends Registry<?>> registry : REGISTRY_ORDER) post(new RegisterEvent(registry));
        post(new RegisterPayloadHandlersEvent());
        post(new RegisterTicketControllersEvent());
        // Only this one tab's contents event is posted, once at load; NeoForge posts one for each
        // tab whenever tab contents are built.
        post(tempadTab);
        // Posted on either side here; NeoForge posts these two client events only on a client.
        post(new RegisterMenuScreensEvent());
        post(new EntityRenderersEvent.RegisterRenderers());
    }

    private <T extends Event & IModBusEvent> void post(T event) {
        mods.values().forEach(mod -> mod.getEventBus().post(event));
    }

    private void construct(ModFileInfo file) {
        List<ClassNode> classes = scanClasses(file.root());
        for (String modId : file.modIds()) {
            IEventBus modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            ModContainer container = new ModContainer(modId, modBus);
            mods.put(modId, container);
            for (ClassNode node : classes) {
                // Here and for subscribers below, the annotation's dist setting is ignored, so
                // client-only classes load on any side; FML skips those whose dists exclude the
                // running one.
                AnnotationNode mod = annotation(node, "Lnet/neoforged/fml/common/Mod;");
                if (mod != null && modId.equals(value(mod, "value", null))) instantiate(load(node), modBus, container);
            }
            for (ClassNode node : classes) {
                AnnotationNode subscriber = annotation(node, "Lnet/neoforged/fml/common/EventBusSubscriber;");
                if (subscriber == null || !modId.equals(value(subscriber, "modid", modId))) continue;
                String[] bus = value(subscriber, "bus", new String[] {"", "GAME"});
                ("MOD".equals(bus[1]) ? modBus : NeoForge.EVENT_BUS).register(load(node));
            }
        }
    }

    private static void instantiate(Class<?> modClass, IEventBus modBus, ModContainer container) {
        try {
            // The first public constructor is taken; FML requires a mod class to have exactly one.
            for (Constructor<?> constructor : modClass.getConstructors()) {
                Class<?>[] types = constructor.getParameterTypes();
                Object[] arguments = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    // Other parameter types get null here; FML also supplies the Dist and fails on
                    // types it cannot fill.
                    arguments[i] = types[i] == IEventBus.class ? modBus : types[i] == ModContainer.class ? container : null;
                }
                constructor.newInstance(arguments);
                return;
            }
            throw new IllegalStateException("No public constructor in " + modClass);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not construct " + modClass, exception);
        }
    }

    private static Class<?> load(ClassNode node) {
        try {
            return Class.forName(Type.getObjectType(node.name).getClassName(), true, ClassLoader.getSystemClassLoader());
        } catch (ClassNotFoundException exception) {
            throw new IllegalStateException(exception);
        }
    }

    private static AnnotationNode annotation(ClassNode node, String descriptor) {
        if (node.visibleAnnotations == null) return null;
        return node.visibleAnnotations.stream().filter(a -> a.desc.equals(descriptor)).findFirst().orElse(null);
    }

    @SuppressWarnings("unchecked")
    private static <T> T value(AnnotationNode annotation, String name, T fallback) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) return (T) annotation.values.get(i + 1);
        }
        return fallback;
    }

    private static List<ClassNode> scanClasses(URL root) {
        List<ClassNode> classes = new ArrayList<>();
        try {
            if (root.getProtocol().equals("jar")) {
                JarURLConnection connection = (JarURLConnection) root.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (JarEntry entry : jar.stream().filter(e -> e.getName().endsWith(".class")).toList()) {
                        try (InputStream input = jar.getInputStream(entry)) {
                            classes.add(read(input));
                        }
                    }
                }
            } else {
                try (Stream<Path> files = Files.walk(Path.of(root.toURI()))) {
                    for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                        try (InputStream input = Files.newInputStream(file)) {
                            classes.add(read(input));
                        }
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        return classes;
    }

    private static ClassNode read(InputStream input) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(input).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return node;
    }
}
