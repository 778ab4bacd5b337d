// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

public class Minecraft {
    /** The GUI size of an 854x480 window at GUI scale 2. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static Minecraft instance;

    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer(); // loads the core shaders
    public final LevelRenderer levelRenderer = new LevelRenderer(this);
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;
    private ClientPacketListener connection;
    private final ResourceProvider resourceManager = ResourceProvider.classPath();
    private final TextureManager textureManager = new TextureManager();
    private final SoundManager soundManager = new SoundManager(resourceManager);
    private final List<Component> chat = new ArrayList<>();
    private final Set<Integer> keysDown = new HashSet<>();

    /**
     * The instance is created lazily on first call, while Minecraft assigns it in its constructor
     * when the client starts, and getInstance only returns it.
     */
    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public void connect(ServerPlayer serverPlayer) {
        connection = new ClientPacketListener(this, serverPlayer.connection);
        gameMode = new MultiPlayerGameMode(connection);
        gameMode.setLocalMode(serverPlayer.isSpectator() ? GameType.SPECTATOR
            : serverPlayer.isCreative() ? GameType.CREATIVE : GameType.SURVIVAL);
        ClientLevel joined = new ClientLevel(this, serverPlayer.level().dimension());
        player = new LocalPlayer(this, joined, serverPlayer.getGameProfile());
        player.setId(serverPlayer.getId());
        player.moveTo(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), serverPlayer.getYRot(),
            serverPlayer.getXRot());
        setLevel(joined);
    }

    public void disconnect() {
        setScreen(null);
        setLevel(null);
        player = null;
        gameMode = null;
        connection = null;
    }

    // The old level view is unloaded and the player moves over.
    public void setLevel(ClientLevel newLevel) {
        ClientLevel old = level;
        if (old == newLevel) {
            return;
        }
        if (old != null) {
            if (player != null) {
                old.takeEntity(player);
            }
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(old));
        }
        level = newLevel;
        if (newLevel != null && player != null) {
            player.setLevel(newLevel);
            newLevel.addEntity(player);
        }
    }

    /**
     * Here a null screen stays null and every screen gets the fixed GUI size. Minecraft instead
     * opens the title screen when no level is loaded, or the death screen for a dead player, and
     * sizes screens from the window.
     */
    public void setScreen(Screen newScreen) {
        if (screen != null) {
            Screen old = screen;
            screen = null;
            old.removed();
        }
        screen = newScreen;
        if (newScreen != null) {
            newScreen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        if (connection != null) {
            connection.tick();
        }
        if (screen != null) {
            screen.tick();
        }
        if (level != null) {
            level.tick();
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    public GuiGraphics renderScreen(int mouseX, int mouseY, float partialTick) {
        GuiGraphics graphics = new GuiGraphics();
        if (screen != null) {
            screen.render(graphics, mouseX, mouseY, partialTick);
        }
        return graphics;
    }

    public MultiBufferSource.BufferSource renderLevel(float partialTick) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        levelRenderer.renderEntities(new PoseStack(), buffers, partialTick);
        buffers.endBatch();
        return buffers;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public List<Component> getChat() {
        return chat;
    }

    /**
     * Key state is only the set filled by setKeyDown, while Minecraft reads keys from the window
     * through InputConstants.
     */
    public boolean isKeyDown(int key) {
        return keysDown.contains(key);
    }

    public void setKeyDown(int key, boolean down) {
        if (down) {
            keysDown.add(key);
        } else {
            keysDown.remove(key);
        }
    }
}
