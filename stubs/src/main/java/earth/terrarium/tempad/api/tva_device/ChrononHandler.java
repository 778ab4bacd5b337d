// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.tva_device;

import earth.terrarium.tempad.api.ActionType;

/** The chronons (TEMPAD's energy) a device holds. */
public interface ChrononHandler {
    int getContent();

    int getCapacity();

    /** Adds up to {@code amount} chronons and returns how many were (or would be) added. */
    int insert(int amount, ActionType action);

    /** Takes up to {@code amount} chronons and returns how many were (or would be) taken. */
    int extract(int amount, ActionType action);
}
