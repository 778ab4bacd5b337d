// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.gui.narration;

public enum NarratedElementType {
    TITLE, HINT, USAGE
}
