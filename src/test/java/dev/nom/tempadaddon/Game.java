package dev.nom.tempadaddon;

import com.mojang.authlib.GameProfile;

import earth.terrarium.tempad.api.ActionType;
import earth.terrarium.tempad.api.app.AppRegistry;
import earth.terrarium.tempad.api.context.InventoryContextHolder;
import earth.terrarium.tempad.api.tva_device.ChrononHandlerKt;
import earth.terrarium.tempad.common.recipes.Workstation;
import earth.terrarium.tempad.common.registries.ModItems;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.fml.loading.ModLoader;

/** The stand-in game as a player meets it: the mods loaded as the start loads them, a server, a client, a Tempad. */
final class Game implements AutoCloseable {
    final MinecraftServer server;
    final ServerPlayer player;
    final Minecraft client = Minecraft.getInstance();

    Game(Path folder) {
        ModLoader.load();
        server = new MinecraftServer(folder);
        server.start();
        player = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Tester"));
        player.getInventory().setItem(0, new ItemStack(ModItems.INSTANCE.getTempad()));
        server.getPlayerList().placeNewPlayer(player);
        client.connect(player);
    }

    ItemStack tempad() {
        return player.getInventory().getItem(0);
    }

    Game install(ItemLike... upgrades) {
        for (ItemLike upgrade : upgrades) Workstation.install(tempad(), new ItemStack(upgrade));
        return this;
    }

    Game charge(int chronons) {
        ChrononHandlerKt.getChronons(tempad()).insert(chronons, ActionType.Execute);
        return this;
    }

    int chronons() {
        return ChrononHandlerKt.getChronons(tempad()).extract(Integer.MAX_VALUE, ActionType.Simulate);
    }

    boolean open(ResourceLocation app, boolean stationary) {
        boolean opened = AppRegistry.INSTANCE.open(player, new InventoryContextHolder(0).getCtx(player), app, stationary);
        tick(1);
        return opened;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client.tick();
        }
    }

    /** The text the open screen draws. */
    String shown() {
        return String.join("\n", client.renderScreen(0, 0, 0).texts());
    }

    AbstractWidget widget(String label) {
        return client.screen.children().stream().filter(w -> w.visible && w.getMessage().getString().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError("No widget " + label + " in " + shown()));
    }

    void click(String label) {
        click(widget(label));
    }

    void click(AbstractWidget widget) {
        client.screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
        tick(1);
    }

    void type(int box, String text) {
        List<AbstractWidget> boxes = client.screen.children().stream().filter(EditBox.class::isInstance).toList();
        ((EditBox) boxes.get(box)).setValue(text);
    }

    @Override
    public void close() {
        client.disconnect();
        server.stop();
    }
}
