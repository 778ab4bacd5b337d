/*
 * Brackets Tempad's item-driven openTimedoor call with PortalOpeningTransactions. begin runs on
 * entry and finish on return, and finish may replace the Component the method returns. begin must
 * always precede finish within the same call.
 */
package dev.nom.tempadaddon.mixin;

import dev.nom.tempadaddon.PortalOpeningTransactions;

import earth.terrarium.tempad.common.entity.TimedoorEntity;

import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TimedoorEntity.Companion.class, remap = false)
public abstract class TimedoorOpeningMixin {
    /**
     * The full descriptor selects this one openTimedoor overload and must match its bytecode
     * signature exactly, or the injection finds no target.
     */
    private static final String OPEN_WITH_ITEM = "openTimedoor(Lnet/minecraft/world/entity/player/Player;Learth/terrarium/tempad/api/context/SyncableContext;Lnet/minecraft/resources/ResourceLocation;Ljava/util/UUID;Learth/terrarium/tempad/api/locations/NamedGlobalVec3;Lkotlin/jvm/functions/Function1;)Lnet/minecraft/network/chat/Component;";

    @Inject(method = OPEN_WITH_ITEM, at = @At("HEAD"))
    private void tempadAdditions$beginOpening(CallbackInfoReturnable<Component> cir) {
        PortalOpeningTransactions.begin();
    }

    /**
     * RETURN matches every return instruction, so finish runs on each normal exit. An exception
     * thrown out of the method skips it.
     */
    @Inject(method = OPEN_WITH_ITEM, at = @At("RETURN"), cancellable = true)
    private void tempadAdditions$finishOpening(CallbackInfoReturnable<Component> cir) {
        cir.setReturnValue(PortalOpeningTransactions.finish(cir.getReturnValue()));
    }
}
