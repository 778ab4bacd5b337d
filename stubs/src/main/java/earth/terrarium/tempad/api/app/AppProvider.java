// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.app;

import earth.terrarium.tempad.api.context.SyncableContext;

/** Makes an app for a Tempad, or null when the app is not available on it. */
@FunctionalInterface
public interface AppProvider {
    TempadApp<?> invoke(SyncableContext<?> ctx, boolean stationary);
}
