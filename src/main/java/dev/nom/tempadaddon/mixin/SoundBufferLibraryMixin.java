/*
 * Routes the client sound loader's requests for the addon's portal-close file, and for any
 * location ContainmentAudio claims, to ReverseTempadAudio or ContainmentAudio instead of the
 * normal loader. A HEAD injection on getCompleteBuffer cancels the vanilla load for those
 * locations. It then builds the buffer on the non-critical IO pool and stores the future in the
 * library's own cache map, where later requests find it. SoundManagerMixin lets the same paths
 * pass validation.
 */
package dev.nom.tempadaddon.mixin;

import com.mojang.blaze3d.audio.SoundBuffer;

import dev.nom.tempadaddon.client.ContainmentAudio;
import dev.nom.tempadaddon.client.ReverseTempadAudio;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import net.minecraft.Util;
import net.minecraft.client.sounds.SoundBufferLibrary;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoundBufferLibrary.class)
public abstract class SoundBufferLibraryMixin {
    private static final ResourceLocation CLOSE_SOUND =
        ResourceLocation.fromNamespaceAndPath("tempad_addon", "sounds/portal_close.ogg");

    @Shadow @Final private ResourceProvider resourceManager;
    @Shadow @Final private Map<ResourceLocation, CompletableFuture<SoundBuffer>> cache;

    @Inject(method = "getCompleteBuffer", at = @At("HEAD"), cancellable = true)
    private void tempadAdditions$loadReversedSound(
        ResourceLocation location,
        CallbackInfoReturnable<CompletableFuture<SoundBuffer>> cir
    ) {
        // Any other location returns without setting a value, so vanilla loading runs unchanged.
        if (!CLOSE_SOUND.equals(location) && !ContainmentAudio.handles(location)) return;
        // computeIfAbsent is keyed on the location, so repeated requests get the same future and
        // the load runs once per cache entry.
        cir.setReturnValue(cache.computeIfAbsent(location, unused ->
            CompletableFuture.supplyAsync(() -> {
                try {
                    // The boolean tells ContainmentAudio whether the requested location is exactly
                    // ContainmentAudio.CLOSE.
                    return CLOSE_SOUND.equals(location)
                        ? ReverseTempadAudio.load(resourceManager)
                        : ContainmentAudio.load(resourceManager, ContainmentAudio.CLOSE.equals(location));
                } catch (IOException exception) {
                    // The supplier cannot throw checked exceptions, so the IOException is wrapped
                    // and the future completes exceptionally with it.
                    throw new CompletionException(exception);
                }
            }, Util.nonCriticalIoPool())
        ));
    }
}
