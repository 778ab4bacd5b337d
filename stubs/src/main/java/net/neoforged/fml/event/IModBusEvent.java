// Stand-in for FML, not its code: only what Tempad Addon calls.
package net.neoforged.fml.event;

/** Marks the events that are posted on a mod's own bus (the mod bus is built with this marker type). */
public interface IModBusEvent {
}
