// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    /** The game bus (the real event bus library); mod-bus events are refused on it. */
    public static final IEventBus EVENT_BUS = BusBuilder.builder()
            .classChecker(eventType -> {
                if (IModBusEvent.class.isAssignableFrom(eventType)) {
                    throw new IllegalArgumentException(eventType + " is a mod-bus event and is not posted on the game bus");
                }
            })
            .build();

    private NeoForge() {
    }
}
