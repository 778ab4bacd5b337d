// Stand-in for FML, not its code: only what Tempad Addon calls.
package net.neoforged.api.distmarker;

/** The two sides a class can be meant for. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }

    public boolean isDedicatedServer() {
        return this == DEDICATED_SERVER;
    }
}
