/*
 * Hands face-texture registration to PortalTextureCache when a timedoor's placement settings are
 * ScalablePortalSizing. The cache receives the renderer, the settings and the face, and returns
 * the texture location. Any other sizing falls through to Tempad's original registerFaceTexture.
 */
package dev.nom.tempadaddon.mixin;

import dev.nom.tempadaddon.ScalablePortalSizing;
import dev.nom.tempadaddon.client.PortalTextureCache;

import earth.terrarium.tempad.api.sizing.TimedoorPlacementSettings;
import earth.terrarium.tempad.client.entity.TimedoorRenderer;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = TimedoorRenderer.class, remap = false)
public abstract class TimedoorRendererMixin {
    @Inject(method = "registerFaceTexture", at = @At("HEAD"), cancellable = true)
    private void tempadAdditions$provideTexture(
        TimedoorPlacementSettings sizing,
        TimedoorRenderer.BoxFace face,
        CallbackInfoReturnable<ResourceLocation> cir
    ) {
        if (sizing instanceof ScalablePortalSizing scalable) {
            // The cast through Object is needed because the mixin class is not a TimedoorRenderer
            // at compile time. At runtime this is the renderer instance.
            cir.setReturnValue(PortalTextureCache.getOrCreate((TimedoorRenderer)(Object)this, scalable, face));
        }
    }
}
