// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import io.netty.buffer.Unpooled;
import java.util.HashSet;
import java.util.OptionalInt;
import java.util.Set;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetContentPacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetDataPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.portal.DimensionTransition;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;
    private boolean disconnected;
    private Set<Integer> sentEntities = Set.of();
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        this.connection = new ServerGamePacketListenerImpl(this);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public boolean hasDisconnected() {
        return disconnected;
    }

    public void disconnect() {
        disconnected = true;
    }

    @Override
    public void sendSystemMessage(Component message) {
        connection.send(new ClientboundSystemChatPacket(message, false));
    }

    @Override
    public void tick() {
        super.tick();
        if (containerMenu != null) containerMenu.broadcastChanges();
        syncInventory();
        syncEntities();
    }

    /** Sends the other entities of this player's level to the client, and which ones are gone. */
    private void syncEntities() {
        Set<Integer> seen = new HashSet<>();
        for (Entity entity : level().getAllEntities()) {
            if (entity == this) continue;
            seen.add(entity.getId());
            // An add packet goes out for every other entity of the level on every tick here;
            // Minecraft sends it once, when an entity comes within tracking range.
            connection.send(new ClientboundAddEntityPacket(entity));
        }
        Set<Integer> gone = new HashSet<>(sentEntities);
        gone.removeAll(seen);
        if (!gone.isEmpty()) connection.send(new ClientboundRemoveEntitiesPacket(gone));
        sentEntities = seen;
    }

    /** Sends copies of the inventory to the client. */
    public void syncInventory() {
        // The whole inventory is sent on every tick here, where Minecraft sends only the slots
        // that changed.
        connection.send(new ClientboundContainerSetContentPacket(getInventory().items.stream().map(ItemStack::copy).toList()));
    }

    public OptionalInt openMenu(MenuProvider provider) {
        return openMenu(provider, data -> { });
    }

    /** Makes the server's menu, then sends the client what it needs to build its own. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        syncInventory();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf data = new RegistryFriendlyByteBuf(Unpooled.buffer());
        extraData.accept(data);
        containerMenu = menu;
        connection.send(new ClientboundOpenScreenPacket(menu.containerId, menu.getType(), provider.getDisplayName(), data));
        menu.setSynchronizer((changed, index, value) ->
                connection.send(new ClientboundContainerSetDataPacket(changed.containerId, index, value)));
        return OptionalInt.of(menu.containerId);
    }

    public void closeContainer() {
        // No close packet reaches the client here; Minecraft's closeContainer sends one before it
        // removes the menu.
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    @Override
    public Entity changeDimension(DimensionTransition transition) {
        super.changeDimension(transition);
        connection.send(new ClientboundRespawnPacket(transition.newLevel().dimension()));
        return this;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }
}
