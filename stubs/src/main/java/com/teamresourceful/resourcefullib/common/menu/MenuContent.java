// Stand-in for ResourcefulLib, not its code: only what Tempad Addon calls.
package com.teamresourceful.resourcefullib.common.menu;

public interface MenuContent<T extends MenuContent<T>> {
    MenuContentSerializer<T> serializer();
}
