// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package com.mojang.blaze3d.platform;

/** Pixels are ABGR ints as in Minecraft's API. */
public class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setPixelRGBA(int x, int y, int abgr) {
        pixels[y * width + x] = abgr;
    }

    public void fillRect(int x, int y, int w, int h, int abgr) {
        for (int row = y; row < y + h; row++) {
            for (int column = x; column < x + w; column++) {
                setPixelRGBA(column, row, abgr);
            }
        }
    }

    @Override
    public void close() {
        pixels = null;
    }
}
