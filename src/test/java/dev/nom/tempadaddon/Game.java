/*
 * Starts the mod loader, a server on the given folder and a connected client, and gives one player
 * a Tempad in inventory slot 0. Every helper reads and writes that Tempad. Helpers act as the
 * player would: install upgrades through the Workstation, charge chronons, open apps, and click or
 * type in the client's current screen. Most then tick so server and client catch up. Meant for
 * try-with-resources, since close disconnects the client and then stops the server.
 */
package dev.nom.tempadaddon;

import com.mojang.authlib.GameProfile;

import earth.terrarium.tempad.api.ActionType;
import earth.terrarium.tempad.api.app.AppRegistry;
import earth.terrarium.tempad.api.context.InventoryContextHolder;
import com.teamresourceful.resourcefullib.common.color.Color;

import earth.terrarium.tempad.api.locations.NamedGlobalVec3;
import earth.terrarium.tempad.api.locations.TempadLocations;
import earth.terrarium.tempad.api.tva_device.ChrononHandlerKt;
import earth.terrarium.tempad.common.recipes.Workstation;
import earth.terrarium.tempad.common.entity.TimedoorEntity;
import earth.terrarium.tempad.common.registries.ModItems;
import earth.terrarium.tempad.common.registries.ModMenus;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.loading.ModLoader;

/** The stand-in game as a player meets it: the mods loaded as the start loads them, a server, a client, a Tempad. */
final class Game implements AutoCloseable {
    final MinecraftServer server;
    final ServerPlayer player;
    /**
     * The client is a shared instance that outlives each Game, and its record of played sounds
     * keeps growing.
     */
    final Minecraft client = Minecraft.getInstance();
    /**
     * Number of plays already recorded at construction; closingSounds counts only plays after this
     * index.
     */
    private final int soundsBefore = client.getSoundManager().played().size();

    /**
     * Mods load before the server is built. The player gets its Tempad before being placed on the
     * server, and the client connects last.
     */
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

    /**
     * Installs each upgrade in order into the slot 0 Tempad; returns this so calls can chain with
     * charge.
     */
    Game install(ItemLike... upgrades) {
        for (ItemLike upgrade : upgrades) Workstation.install(tempad(), new ItemStack(upgrade));
        return this;
    }

    Game charge(int chronons) {
        // Inserts the chronons for real into the Tempad's store; returns this for chaining.
        ChrononHandlerKt.getChronons(tempad()).insert(chronons, ActionType.Execute);
        return this;
    }

    int chronons() {
        // Reads the stored amount by simulating an extraction of up to Integer.MAX_VALUE, which
        // leaves the store unchanged.
        return ChrononHandlerKt.getChronons(tempad()).extract(Integer.MAX_VALUE, ActionType.Simulate);
    }

    boolean open(ResourceLocation app, boolean stationary) {
        // Opens the app with the slot 0 Tempad as context and passes stationary through. The tick
        // lets the client show the screen; the returned value is the registry's result.
        boolean opened = AppRegistry.INSTANCE.open(player, new InventoryContextHolder(0).getCtx(player), app, stationary);
        tick(1);
        return opened;
    }

    void tick(int ticks) {
        // Each tick runs the server first and then the client, so the client sees that tick's
        // server changes in the same step.
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            client.tick();
        }
    }

    /** The text the open screen draws. */
    String shown() {
        return String.join("\n", client.renderScreen(0, 0, 0).texts());
    }

    /**
     * Finds the first visible child with exactly this label. If none matches, it throws an
     * AssertionError that includes the screen's text.
     */
    AbstractWidget widget(String label) {
        return client.screen.children().stream().filter(w -> w.visible && w.getMessage().getString().equals(label))
                .findFirst().orElseThrow(() -> new AssertionError("No widget " + label + " in " + shown()));
    }

    /**
     * All visible children with exactly this label; an empty list lets tests check that a widget
     * is absent.
     */
    List<AbstractWidget> widgets(String label) {
        return client.screen.children().stream().filter(w -> w.visible && w.getMessage().getString().equals(label)).toList();
    }

    /** Another player on the server, with no client: what the server sends it waits in its connection. */
    ServerPlayer otherPlayer(Vec3 at) {
        ServerPlayer other = new ServerPlayer(server, server.overworld(), new GameProfile(UUID.randomUUID(), "Other"));
        other.moveTo(at.x, at.y, at.z, 0, 0);
        server.getPlayerList().placeNewPlayer(other);
        return other;
    }

    /** How many times the closing sound was played to a player: sounds the client played, or packets waiting for another. */
    int closingSounds(ServerPlayer listener) {
        int count = 0;
        // For the main player, counts recorded client plays of the closing sound since this Game
        // was built.
        if (listener == player) {
            for (var played : client.getSoundManager().played().subList(soundsBefore, client.getSoundManager().played().size())) count += played.instance().getLocation().equals(PortalSounds.CLOSE.get().getLocation()) ? 1 : 0;
        } else {
            // For another player, drains the sent packets and counts closing sound packets.
            // Because pollSent empties the queue, a later call counts only packets sent since this
            // one.
            for (Object packet; (packet = listener.connection.pollSent()) != null; ) {
                if (packet instanceof ClientboundSoundPacket sound && sound.sound().value() == PortalSounds.CLOSE.get()) count++;
            }
        }
        return count;
    }

    void moveTo(Vec3 at) {
        player.moveTo(at.x, at.y, at.z, 0, 0);
        // Two ticks let the server and chunk loading follow the move.
        tick(2);
    }

    void click(String label) {
        click(widget(label));
    }

    /** Clicks a widget after a frame was drawn, as the player sees the screen before clicking. */
    void click(AbstractWidget widget) {
        // Draws a frame first, then clicks one pixel inside the widget's top-left corner, then
        // ticks once.
        client.renderScreen(0, 0, 0);
        client.screen.mouseClicked(widget.getX() + 1, widget.getY() + 1, 0);
        tick(1);
    }

    void type(int box, String text) {
        // Sets the box's text without ticking; an Apply or Open click afterwards sends it.
        List<AbstractWidget> boxes = client.screen.children().stream().filter(EditBox.class::isInstance).toList();
        ((EditBox) boxes.get(box)).setValue(text);
    }

    UUID addLocation(String name, Vec3 at, ResourceKey<Level> dimension) {
        // Adds a named location to the Tempad's default location list and returns its UUID.
        return TempadLocations.INSTANCE.get(player, new InventoryContextHolder(0).getCtx(player), TempadLocations.DEFAULT)
                .addLocation(new NamedGlobalVec3(Component.literal(name), at, dimension, 0F, new Color(0xFF4F10)));
    }

    /** Opens a portal to the target through TEMPAD's teleport app, as the player picks the location. */
    TimedoorEntity openPortal(Vec3 target, ResourceKey<Level> dimension) {
        addLocation("Target", target, dimension);
        open(ResourceLocation.fromNamespaceAndPath("tempad", "teleport"), false);
        var menu = (ModMenus.TeleportMenu) player.containerMenu;
        // Clicks the teleport menu's last entry.
        client.gameMode.handleInventoryButtonClick(menu.containerId, menu.entries().size() - 1);
        tick(1);
        // Returns the original-side portal whose tickCount is 1, spawned by this click's tick, or
        // null if there is none.
        return portals(player.serverLevel()).stream().filter(portal -> portal.getOriginal() && portal.tickCount == 1)
                .findFirst().orElse(null);
    }

    static List<TimedoorEntity> portals(ServerLevel level) {
        // Searches 100000 blocks horizontally and 1000 vertically around the origin.
        return level.getEntitiesOfClass(TimedoorEntity.class, new AABB(-1e5, -1e3, -1e5, 1e5, 1e3, 1e5));
    }

    String chat() {
        // Joins all chat lines with no separator.
        return client.getChat().stream().map(Component::getString).reduce("", String::concat);
    }

    @Override
    public void close() {
        client.disconnect();
        server.stop();
    }
}
