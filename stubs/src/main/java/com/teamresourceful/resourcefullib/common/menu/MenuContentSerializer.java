// Stand-in for ResourcefulLib, not its code: only what Tempad Addon calls.
package com.teamresourceful.resourcefullib.common.menu;

import net.minecraft.network.RegistryFriendlyByteBuf;

public interface MenuContentSerializer<T extends MenuContent<T>> {
    /** Reads the content, or null when the buffer holds none. */
    T from(RegistryFriendlyByteBuf buffer);

    void to(RegistryFriendlyByteBuf buffer, T content);
}
