// Stand-in for FML, not its code: only what Tempad Addon calls.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
