// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Measures text with fixed per-character advances; nothing is rasterised. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
        }
        return width;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += advance(text.charAt(i));
            if (width > maxWidth) {
                return text.substring(0, i);
            }
        }
        return text;
    }

    /**
     * Advances come from this fixed table, and styling is ignored, while Minecraft reads glyph
     * advances from the loaded font and adds one for bold characters.
     */
    private static int advance(char c) {
        if ("!',.:;i|".indexOf(c) >= 0) {
            return 2;
        }
        if ("`l".indexOf(c) >= 0) {
            return 3;
        }
        if (" I[]t".indexOf(c) >= 0) {
            return 4;
        }
        if ("\"()*<>fk{}".indexOf(c) >= 0) {
            return 5;
        }
        if ("@~".indexOf(c) >= 0) {
            return 7;
        }
        return 6;
    }
}
