// Stand-in for ResourcefulLib, not its code: only what Tempad Addon calls.
package com.teamresourceful.resourcefullib.common.menu;

/** Data a server sends with an opened menu so the client can build its own copy. */
public interface MenuContent<T extends MenuContent<T>> {
    MenuContentSerializer<T> serializer();
}
