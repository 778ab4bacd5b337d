/*
 * Makes client sound validation accept the file paths that SoundBufferLibraryMixin produces at
 * runtime. For the portal_close event's own close file, or any path ContainmentAudio claims, the
 * answer depends only on whether Tempad's timedoor_open.ogg is available from the provider. All
 * other sounds use the vanilla check.
 */
package dev.nom.tempadaddon.mixin;

import dev.nom.tempadaddon.client.ContainmentAudio;

import net.minecraft.client.resources.sounds.Sound;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SoundManager.class)
public abstract class SoundManagerMixin {
    private static final ResourceLocation CLOSE_EVENT =
        ResourceLocation.fromNamespaceAndPath("tempad_addon", "portal_close");
    private static final ResourceLocation CLOSE_FILE =
        ResourceLocation.fromNamespaceAndPath("tempad_addon", "sounds/portal_close.ogg");
    private static final ResourceLocation TEMPAD_FILE =
        ResourceLocation.fromNamespaceAndPath("tempad", "sounds/timedoor_open.ogg");

    @Inject(method = "validateSoundResource", at = @At("HEAD"), cancellable = true)
    private static void tempadAdditions$validateRuntimeSound(
        Sound sound,
        ResourceLocation ownerLocation,
        ResourceProvider provider,
        CallbackInfoReturnable<Boolean> cir
    ) {
        // The close file is accepted only when the owner is the portal_close event, while
        // containment paths are accepted under any owner.
        if ((CLOSE_EVENT.equals(ownerLocation) && CLOSE_FILE.equals(sound.getPath()))
            || ContainmentAudio.handles(sound.getPath())) {
            // Setting the value cancels the vanilla resource lookup for these paths.
            cir.setReturnValue(provider.getResource(TEMPAD_FILE).isPresent());
        }
    }
}
