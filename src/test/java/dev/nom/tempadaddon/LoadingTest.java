/*
 * Checks what loading the mods sets up: the creative tab's items and their order, the order of
 * Tempad's apps, that each mixin merged into its target class, and how the server config file is
 * read. Each test calls ModLoader.load itself. The config test starts a server on a temporary
 * folder, reads values while it runs, and checks a value after it stops.
 */
package dev.nom.tempadaddon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import earth.terrarium.tempad.api.app.AppRegistry;
import earth.terrarium.tempad.client.TempadClient;
import earth.terrarium.tempad.client.entity.TimedoorRenderer;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.registries.RegistryManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

class LoadingTest {
    @Test
    void theTabHoldsTheSixItems() {
        // Maps tab entries to registry ids and compares them in order: Tempad's own item first,
        // then the addon's six.
        List<String> tab = ModLoader.load().tempadTab().getEntries().stream()
                .map(item -> RegistryManager.getKey(Registries.ITEM, item).toString()).toList();
        assertEquals(List.of("tempad:tempad", "tempad_addon:timedoor_regulator", "tempad_addon:chromatic_lens",
                "tempad_addon:dimensional_frame", "tempad_addon:temporal_anchor", "tempad_addon:remote_link",
                "tempad_addon:tva_projector"), tab);
    }

    @Test
    void thePortalListSitsBeforeTempadSettings() throws ReflectiveOperationException {
        ModLoader.load();
        var field = AppRegistry.class.getDeclaredField("apps");
        field.setAccessible(true);
        // Reads the registry's private apps map by reflection and takes its key order as the app
        // order.
        List<ResourceLocation> apps = new ArrayList<>(((Map<ResourceLocation, ?>) field.get(AppRegistry.INSTANCE)).keySet());
        // The portal list app must sit exactly one place before tempad:settings.
        assertEquals(apps.indexOf(ResourceLocation.parse("tempad:settings")) - 1, apps.indexOf(PortalList.APP_ID));
        assertTrue(apps.containsAll(List.of(PortalSettings.APP_ID, PortalColors.APP_ID, PortalSize.APP_ID, RemoteLink.APP_ID)));
    }

    @Test
    void everyMixinApplies() {
        ModLoader.load();
        Map<Class<?>, String> targets = Map.of(Entity.class, "EntityCollisionMixin",
                ServerGamePacketListenerImpl.class, "ContainmentPlayerMovementMixin",
                TimedoorEntity.Companion.class, "TimedoorOpeningMixin", TimedoorEntity.class, "TimedoorTransitSoundMixin",
                SoundManager.class, "SoundManagerMixin", SoundBufferLibrary.class, "SoundBufferLibraryMixin",
                TimedoorRenderer.class, "TimedoorRendererMixin", TempadClient.class, "TempadClientMixin");
        // Each target class must have at least one declared method carrying @MixinMerged whose
        // mixin name ends with a dot and the given name. That name is the failure message.
        targets.forEach((target, mixin) -> assertTrue(Arrays.stream(target.getDeclaredMethods())
                .map(method -> method.getAnnotation(MixinMerged.class))
                .anyMatch(merged -> merged != null && merged.mixin().endsWith("." + mixin)), mixin));
    }

    @Test
    void theServerConfigFileIsReadWithRangeChecks(@TempDir Path game) throws Exception {
        ModLoader.load();
        Files.createDirectories(game.resolve("serverconfig"));
        // One value per option, with maxPortalWidth set far out of range.
        Files.writeString(game.resolve("serverconfig/tempad_addon-server.toml"),
                "remoteLinkCost = 250\nchunkloadingEnabled = false\nmaxPortalWidth = 500.0\n");
        MinecraftServer server = new MinecraftServer(game);
        server.start();
        try {
            assertEquals(250, AddonConfig.REMOTE_LINK_COST.get());
            assertEquals(false, AddonConfig.CHUNKLOADING_ENABLED.get());
            // The out-of-range width of 500.0 is not kept; 20.0 is read instead.
            assertEquals(20.0, AddonConfig.MAX_PORTAL_WIDTH.get());
        } finally {
            server.stop();
        }
        // After the server stops, the remote link cost reads 100 again instead of the file's 250.
        assertEquals(100, AddonConfig.REMOTE_LINK_COST.get());
    }
}
