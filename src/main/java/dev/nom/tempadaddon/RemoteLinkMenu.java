/*
 * Runs the server-side screen state for a remote Tempad link: the player picks a source and a
 * destination from the resolved locations, and the menu records them along with a status code.
 * Three synced data slots hold the source index, the destination index and the status, and the
 * client reads them through the accessors. Button clicks change these slots or start a request in
 * RemoteLinkRequests. The request later reports its outcome through complete.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.common.apps.TeleportData;
import earth.terrarium.tempad.common.menu.AbstractTempadMenu;
import earth.terrarium.tempad.common.registries.ModItems;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;

public final class RemoteLinkMenu extends AbstractTempadMenu<TeleportData> {
    /**
     * Button ids from 0 to 2 are actions, and any id from SELECT upward picks a location.
     */
    public static final int OPEN = 0;
    public static final int SWAP = 1;
    public static final int REFRESH = 2;

    public static final int SELECT = 10;

    /**
     * Status codes stored in slot 2 and read by the screen. LOADING also blocks further clicks
     * until a request reports back.
     */
    public static final int READY = 0;
    public static final int LOADING = 1;
    public static final int SUCCESS = 2;
    public static final int FAILED = 3;
    public static final int UNAVAILABLE = 4;
    public static final int NO_POWER = 5;
    public static final int TOO_CLOSE = 6;
    public static final int COOLDOWN = 7;

    /**
     * Slot 0 is the source index, slot 1 the destination index and slot 2 the status.
     */
    private final ContainerData state = new SimpleContainerData(3);
    private final List<RemoteLink.Location> locations;

    public RemoteLinkMenu(int container, Inventory inventory, Optional<TeleportData> content) {
        super(container, inventory, RemoteLink.MENU.get(), content);
        this.locations = RemoteLink.locations(getAppContent());
        // With two or more locations the destination starts at index 1, so source and destination
        // differ at first. With one location both stay at 0, and OPEN would then report TOO_CLOSE.
        this.state.set(1, this.locations.size() > 1 ? 1 : 0);
        this.addDataSlots(this.state);
    }

    public List<RemoteLink.Location> locations() {
        return this.locations;
    }

    public int source() {
        return this.state.get(0);
    }

    public int destination() {
        return this.state.get(1);
    }

    public int status() {
        return this.state.get(2);
    }

    /**
     * Called by a request when it finishes. The status is synced only if the player still has this
     * menu open, but the message is sent either way.
     */
    public void complete(int status, Component message, ServerPlayer player) {
        this.state.set(2, status);
        if (message != null) {
            player.sendSystemMessage(message);
        }
        if (player.containerMenu == this) {
            this.broadcastChanges();
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Only acts on the server, for the player viewing this menu, and only while no request is
        // loading.
        if (!(player instanceof ServerPlayer serverPlayer) || player.containerMenu != this || this.status() == LOADING) {
            return false;
        }

        ItemStack stack = this.getCtx().getStack();
        if (!stack.is(ModItems.INSTANCE.getTempad()) || !RemoteLink.hasUpgrade(stack)) {
            return false;
        }

        // Select buttons come in pairs per location: even picks the source, odd the destination
        if (id >= SELECT && id < SELECT + this.locations.size() * 2) {
            // For example, id 13 gives an offset of 3: 3 % 2 = 1 selects the destination slot, and
            // 3 / 2 = 1 sets it to location index 1.
            int which = (id - SELECT) % 2;
            this.state.set(which, (id - SELECT) / 2);
            this.state.set(2, READY);
        } else if (id == SWAP) {
            int source = this.source();
            this.state.set(0, this.destination());
            this.state.set(1, source);
            this.state.set(2, READY);
        } else if (id == REFRESH) {
            new RemoteLinkApp(this.getCtx()).openMenu(serverPlayer);
        } else if (id == OPEN) {
            // This compares list indices only. The request checks the real positions again later.
            if (this.source() == this.destination()) {
                this.state.set(2, TOO_CLOSE);
            } else if (player.getCooldowns().isOnCooldown(stack.getItem()) || RemoteLinkRequests.busy(serverPlayer)) {
                this.state.set(2, COOLDOWN);
            } else {
                this.state.set(2, LOADING);
                RemoteLinkRequests.enqueue(serverPlayer, this, this.locations.get(this.source()), this.locations.get(this.destination()));
            }
        } else {
            return false;
        }

        // Every handled button syncs the slots at once, so the screen shows READY, LOADING or a
        // rejection right away.
        this.broadcastChanges();
        return true;
    }
}
