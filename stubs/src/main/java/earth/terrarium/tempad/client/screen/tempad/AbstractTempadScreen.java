// Stand-in for TEMPAD (client), not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.client.screen.tempad;

import earth.terrarium.tempad.common.menu.AbstractTempadMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

// Apps lay themselves out from the display's corner, getLocalLeft() / getLocalTop().
public abstract class AbstractTempadScreen<T extends AbstractTempadMenu<?>> extends AbstractContainerScreen<T> {
    public static final int DISPLAY_WIDTH = 198;
    public static final int DISPLAY_HEIGHT = 124;
    private static final int DISPLAY_X = 9;
    private static final int DISPLAY_Y = 15;
    private static final int FRAME = 0xFF8A4A1C;
    private static final int DISPLAY = 0xFF1E130C;

    private final ResourceLocation background;

    protected AbstractTempadScreen(ResourceLocation background, T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.background = background;
        imageWidth = DISPLAY_X * 2 + DISPLAY_WIDTH;
        imageHeight = DISPLAY_Y + DISPLAY_HEIGHT + 9;
        titleLabelX = DISPLAY_X;
        titleLabelY = 4;
    }

    public int getLocalLeft() {
        return leftPos + DISPLAY_X;
    }

    public int getLocalTop() {
        return topPos + DISPLAY_Y;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        if (background != null) {
            graphics.blitSprite(background, leftPos, topPos, imageWidth, imageHeight);
            return;
        }
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, FRAME);
        graphics.fill(getLocalLeft(), getLocalTop(), getLocalLeft() + DISPLAY_WIDTH, getLocalTop() + DISPLAY_HEIGHT,
            DISPLAY);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFFFFD9B0, false);
    }
}
