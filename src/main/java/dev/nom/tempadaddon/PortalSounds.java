/*
 * Registers the addon's sound events: a deferred register in the tempad_addon namespace and three
 * variable-range events, one for a portal closing and two for containment opening and closing.
 * SOUNDS must be attached to the mod event bus for these holders to resolve, and calling get() on
 * them before registration has run fails.
 */
package dev.nom.tempadaddon;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class PortalSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT,
            "tempad_addon");
    public static final DeferredHolder<SoundEvent, SoundEvent> CLOSE = SOUNDS.register("portal_close",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(
                    "tempad_addon", "portal_close"
            )));
    public static final DeferredHolder<SoundEvent, SoundEvent> CONTAINMENT_OPEN = SOUNDS.register("containment_open",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(
                    "tempad_addon",
                    "containment_open"
            )));
    public static final DeferredHolder<SoundEvent, SoundEvent> CONTAINMENT_CLOSE = SOUNDS.register("containment_close",
            () -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(
                    "tempad_addon",
                    "containment_close"
            )));
    /**
     * Private so the class can't be instantiated; it only carries static registrations.
     */
    private PortalSounds() {}
}
