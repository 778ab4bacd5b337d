/*
 * Records portals opened with an item: at lowest priority, after other handlers could cancel, each
 * uncanceled server-side opening from a real Tempad stack is added to that stack's portal list.
 * The stack is then stored back through the context so the new record persists.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.api.event.TimedoorEvent;
import earth.terrarium.tempad.common.registries.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;

/**
 * Records portals opened with a Tempad. Records are not removed here.
 */
public final class PortalListEvents {
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onOpen(TimedoorEvent.OpenWithItem event) {
        if (event.isCanceled() || !(event.getEntity().level() instanceof ServerLevel level)) return;
        ItemStack stack = event.getTempadCtx().getStack();
        if (!stack.is(ModItems.INSTANCE.getTempad())) return;
        BlockPos pos = event.getEntity().blockPosition();
        int duration = event.getEntity().getClosingTime();
        // A negative closing time becomes -1, meaning no expiry; otherwise expiry is game time
        // plus remaining ticks, e.g. 1000 + 600 = 1600.
        long expiresAt = duration < 0 ? -1L : level.getGameTime() + duration;
        PortalList.add(stack, new PortalEntry(event.getEntity().getUUID(),
                level.dimension().location().toString(), pos.getX(), pos.getY(), pos.getZ(),
                event.getEntity().getName().getString(), expiresAt), level.getServer());
        // add changed the stack's custom data; setting it on the context stores the change.
        event.getTempadCtx().setStack(stack);
    }
}
