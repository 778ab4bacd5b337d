// Stand-in for ResourcefulLib, not its code: only what Tempad Addon calls.
package com.teamresourceful.resourcefullib.common.color;

/** An RGB colour; the alpha is always opaque. */
public final class Color {
    private final int value;

    public Color(int rgb) {
        this.value = 0xFF000000 | rgb & 0xFFFFFF;
    }

    /** The colour as 0xAARRGGBB. */
    public int getValue() {
        return value;
    }

    public int getIntRed() {
        return value >> 16 & 0xFF;
    }

    public int getIntGreen() {
        return value >> 8 & 0xFF;
    }

    public int getIntBlue() {
        return value & 0xFF;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Color color && color.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return String.format("#%06X", value & 0xFFFFFF);
    }
}
