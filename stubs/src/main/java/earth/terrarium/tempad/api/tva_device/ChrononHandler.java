// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.tva_device;

import earth.terrarium.tempad.api.ActionType;

public interface ChrononHandler {
    int getContent();

    int getCapacity();

    int insert(int amount, ActionType action);

    int extract(int amount, ActionType action);
}
