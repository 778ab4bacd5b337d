/*
 * Lets PortalTextureCache supply the render type for a texture location before Tempad's client
 * computes its own.
 */
package dev.nom.tempadaddon.mixin;

import dev.nom.tempadaddon.client.PortalTextureCache;

import earth.terrarium.tempad.client.TempadClient;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TempadClient.class, remap = false)
public abstract class TempadClientMixin {
    @Inject(method = "renderType", at = @At("HEAD"), cancellable = true)
    private void tempadAdditions$provideRenderType(ResourceLocation location, CallbackInfoReturnable<RenderType> cir) {
        var renderType = PortalTextureCache.renderType(location);
        // A null from the cache means no override, so the original renderType body runs.
        if (renderType != null) cir.setReturnValue(renderType);
    }
}
