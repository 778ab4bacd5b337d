// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.locations;

import java.util.Map;
import java.util.UUID;

public interface LocationHandler {
    Map<UUID, NamedGlobalVec3> getLocations();

    default NamedGlobalVec3 get(UUID id) {
        return getLocations().get(id);
    }

    UUID addLocation(NamedGlobalVec3 location);
}
