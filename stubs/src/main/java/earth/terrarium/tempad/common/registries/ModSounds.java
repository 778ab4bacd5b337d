// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.registries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "tempad");
    public static final ModSounds INSTANCE = new ModSounds();

    /** Played to the one player who walks through a timedoor. */
    private final SoundEvent timedoorEnterMono = SoundEvent.createVariableRangeEvent(
            ResourceLocation.fromNamespaceAndPath("tempad", "timedoor_enter_mono"));

    private ModSounds() {
        SOUNDS.register("timedoor_enter_mono", () -> timedoorEnterMono);
    }

    public SoundEvent getTimedoorEnterMono() {
        return timedoorEnterMono;
    }
}
