// Stand-in for Minecraft, not its code: the start of the stand-in game.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.loading.ModLoader;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import net.neoforged.neoforge.registries.RegistryManager;
import earth.terrarium.tempad.api.app.AppRegistry;
import net.neoforged.neoforge.common.world.chunk.TicketController;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        ModLoader loader = ModLoader.load();
        System.out.println("Mods: " + loader.mods().keySet());
        for (var registry : RegistryManager.registryNames()) {
            RegistryManager.entries(registry).keySet().stream().filter(id -> !id.getNamespace().equals("minecraft"))
                    .forEach(id -> System.out.println(registry.getPath() + ": " + id));
        }
        NetworkRegistry.all().forEach(payload -> System.out.println("payload: " + payload.type().id()
                + " " + payload.direction()));
        TicketController.registered().forEach(controller -> System.out.println("ticket controller: " + controller.id()));
        var apps = AppRegistry.class.getDeclaredField("apps");
        apps.setAccessible(true);
        System.out.println("apps: " + ((java.util.Map<?, ?>) apps.get(AppRegistry.INSTANCE)).keySet());
        System.out.println("tempad:main tab: " + loader.tempadTab().getEntries().stream()
                .map(item -> RegistryManager.getKey(net.minecraft.core.registries.Registries.ITEM, item)).toList());

        // Minecraft's Main parses option flags, but here the first argument is taken as the
        // server's directory, with run as the default.
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"));
        server.start();
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Player"));
        server.getPlayerList().placeNewPlayer(player);
        Minecraft.getInstance().connect(player);
        for (int tick = 0; tick < 20; tick++) {
            server.tickServer();
            Minecraft.getInstance().tick();
        }
        System.out.println("server ran " + server.getTickCount() + " ticks; overworld game time "
                + server.overworld().getGameTime() + ", entities " + server.overworld().getAllEntities().size());
        server.stop();
        System.out.println("server stopped");
    }
}
