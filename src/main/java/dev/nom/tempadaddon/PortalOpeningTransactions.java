package dev.nom.tempadaddon;

import earth.terrarium.tempad.api.ActionType;
import earth.terrarium.tempad.api.context.SyncableContext;
import earth.terrarium.tempad.api.tva_device.ChrononHandler;
import earth.terrarium.tempad.api.tva_device.ChrononHandlerKt;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Per-thread stack of pending portal openings. Nested openings each get their
 * own frame so a second opening does not overwrite the current payment.
 */
public final class PortalOpeningTransactions {
    private static final ThreadLocal<Deque<Frame>> FRAMES = ThreadLocal.withInitial(ArrayDeque::new);

    private static final class Frame {
        private PendingOpening opening;
    }

    private record PendingOpening(
            TimedoorEntity portal,
            SyncableContext<?> ctx,
            ItemStack stack,
            ServerPlayer player,
            PortalCost cost,
            int baseCost
    ) {
        private Component finish(Component error) {
            if (error != null) {
                removeRecord();
                return error;
            }
            ChrononHandler handler = ChrononHandlerKt.getChronons(stack);

            // Reject a portal that was removed or replaced before payment.
            if (!(portal.level() instanceof ServerLevel level)
                    || level.getEntity(portal.getUUID()) != portal
                    || !portal.isAlive()) {
                abort(handler);
                return TimedoorEntity.Companion.getFail();
            }

            if (!player.isCreative()) {
                int extra = (int)cost.extraCharge();
                if (extra > 0) {
                    if (handler == null
                            || handler.extract(extra, ActionType.Simulate) < extra) {
                        abort(handler);
                        return Component.translatable(
                                "message.tempad_addon.insufficient_chronons", cost.total());
                    }

                    // A partial charge is refunded before aborting.
                    int charged = handler.extract(extra, ActionType.Execute);
                    if (charged != extra) {
                        if (charged > 0) handler.insert(charged, ActionType.Execute);
                        abort(handler);
                        return Component.translatable(
                                "message.tempad_addon.insufficient_chronons", cost.total());
                    }
                }
            }

            sync();
            return null;
        }

        /** Refunds the base cost, discards the portal and drops its record. */
        private void abort(ChrononHandler handler) {
            if (!player.isCreative() && handler != null) handler.insert(baseCost, ActionType.Execute);
            portal.discard();
            removeRecord();
        }

        private void removeRecord() {
            PortalList.remove(stack, portal.getUUID());
            sync();
        }

        private void sync() {
            if (ctx.getStack() == stack) ctx.setStack(stack);
        }
    }

    private PortalOpeningTransactions() {}

    public static void begin() {
        FRAMES.get().push(new Frame());
    }

    /** Attaches the pending opening to the innermost frame, if there is one. */
    public static void prepare(TimedoorEntity portal, SyncableContext<?> ctx, ItemStack stack,
                               ServerPlayer player, PortalCost cost) {
        Deque<Frame> frames = FRAMES.get();
        if (!frames.isEmpty()) {
            frames.peek().opening = new PendingOpening(portal, ctx, stack, player, cost, cost.baseOpening());
        } else {
            FRAMES.remove();
        }
    }

    /** Completes the innermost frame; returns the error to report, or null on success. */
    public static Component finish(Component error) {
        Deque<Frame> frames = FRAMES.get();
        if (frames.isEmpty()) {
            FRAMES.remove();
            return error;
        }
        Frame frame = frames.pop();
        if (frames.isEmpty()) FRAMES.remove();
        return frame.opening == null ? error : frame.opening.finish(error);
    }

    /** Drops all frames on this thread. */
    public static void clear() {
        FRAMES.remove();
    }
}
