/*
 * Sets up a timedoor opened from a tempad just before it appears, then clears pending opening
 * state once per server tick. A stored colour upgrade recolours the door, and the rainbow choice
 * also marks it for later colour changes. If a duration, size, chunkloading or remote link
 * applies, the handler works out a chronon cost and makes a survival opener hold enough chronons,
 * or the opening fails. On success it passes that cost to PortalOpeningTransactions, then sets
 * flags, closing time and sizing on the door entity.
 */
package dev.nom.tempadaddon;

import com.teamresourceful.resourcefullib.common.color.Color;

import earth.terrarium.tempad.api.ActionType;
import earth.terrarium.tempad.api.event.TimedoorEvent;
import earth.terrarium.tempad.api.sizing.DoorType;
import earth.terrarium.tempad.api.tva_device.ChrononHandler;
import earth.terrarium.tempad.api.tva_device.ChrononHandlerKt;
import earth.terrarium.tempad.common.registries.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public final class PortalSettingsEvents {
    /**
     * Lowest priority lets other listeners cancel or change the event first; a cancelled event is
     * left alone.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onOpen(TimedoorEvent.OpenWithItem event) {
        if (event.isCanceled()) return;
        ItemStack stack = event.getTempadCtx().getStack();
        if (!stack.is(ModItems.INSTANCE.getTempad())) return;

        if (PortalColors.hasUpgrade(stack)) {
            Integer color = PortalColors.selectedColor(stack);
            if (color != null) {
                if (color == PortalColors.RAINBOW) {
                    // The persistent flag marks a rainbow door, and the first colour is taken from
                    // the current game time.
                    event.getEntity().getPersistentData().putBoolean(PortalColors.RAINBOW_PORTAL_KEY, true);
                    event.getEntity().setColor(new Color(PortalColors.rainbowRgb(event.getEntity().level().getGameTime())));
                } else event.getEntity().setColor(new Color(color));
            }
        }

        boolean durationUpgrade = PortalSettings.hasUpgrade(stack);
        boolean sizeUpgrade = PortalSize.hasUpgrade(stack);
        boolean chunkloading = PortalChunkloading.enabled(stack);
        boolean remote = event.getEntity().getPersistentData().getBoolean(RemoteLinkRequests.REMOTE_KEY);
        // Plain portals return here, so they are never charged and keep their default settings.
        if (!durationUpgrade && !sizeUpgrade && !chunkloading && !remote) return;

        int seconds = durationUpgrade ? PortalSettings.seconds(stack) : PortalSettings.defaultSeconds();
        int size = sizeUpgrade ? PortalSize.selected(stack) : PortalSize.NORMAL;
        boolean floor = PortalSize.isFloor(event.getEntity().getSizing());
        // The opener is looked up by UUID on the running server; if they are not an online player,
        // the door opens unchanged.
        ServerPlayer player = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayer(event.getOpener().getId());
        if (player == null) return;
        PortalCost cost = remote
                ? PortalCost.calculateRemote(stack, seconds, floor)
                : PortalCost.calculate(stack, seconds, floor);
        if (!player.isCreative()) {
            ChrononHandler chrononHandler = ChrononHandlerKt.getChronons(stack);
            // The cost is clamped to int for the extract call, but a total beyond int range still
            // fails the check below.
            int required = (int) Math.min(Integer.MAX_VALUE, cost.total());
            if (cost.total() > Integer.MAX_VALUE || chrononHandler == null
                    || chrononHandler.extract(required, ActionType.Simulate) < required) {
                event.fail(Component.translatable("message.tempad_addon.insufficient_chronons", cost.total()));
                return;
            }
        }
        // Remote openings skip the pending transaction.
        if (!remote) PortalOpeningTransactions.prepare(event.getEntity(), event.getTempadCtx(), stack, player, cost);
        if (chunkloading) event.getEntity().getPersistentData().putBoolean(PortalChunkloading.PORTAL_KEY, true);
        // Seconds become game ticks at 20 per second, so 30 seconds gives 600.
        if (durationUpgrade) event.getEntity().setClosingTime(seconds * 20);
        if (sizeUpgrade && size != PortalSize.NORMAL) {
            // Sizes are stored in hundredths of a block, so 200 wide becomes 2.0F.
            event.getEntity().setSizing(new ScalablePortalSizing(
                    PortalSize.width(size) / 100.0F,
                    PortalSize.height(size) / 100.0F,
                    floor
            ));
            // The entry door is placed again so the new sizing takes effect at the opener's anchor
            // and angle.
            event.getEntity().getSizing().placeTimedoor(DoorType.ENTRY,
                    RemoteLinkRequests.entryAnchor(event.getEntity(), player),
                    RemoteLinkRequests.entryAngle(event.getEntity(), player),
                    event.getEntity());
        }
    }
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        PortalOpeningTransactions.clear();
    }
}
