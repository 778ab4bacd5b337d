/*
 * Lets the player pick a portal color for the tempad stack from nine preset swatches, a rainbow
 * swatch or a typed hex code, or reset it to the default. The current choice lives in
 * selectedColor: null for the default, PortalColors.RAINBOW for rainbow, otherwise a 24-bit RGB
 * value. Each action updates that field and the widgets first, then sends one menu button click
 * whose id encodes the choice. The preview and status line therefore change at once. renderBg
 * draws the heading, a preview square and a status line from the same field.
 */
package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.PortalColorMenu;
import dev.nom.tempadaddon.PortalColors;

import earth.terrarium.tempad.client.screen.tempad.AbstractTempadScreen;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;

public final class PortalColorScreen extends AbstractTempadScreen<PortalColorMenu> {
    private static final int ORANGE = 0xFFFFA347;
    private static final int MUTED_ORANGE = 0xFFBA8B68;
    /**
     * RGB values without alpha. Each becomes one swatch, and the opaque alpha byte is added only
     * when drawn.
     */
    private static final int[] PRESETS = {
            0xFF4F10, 0xF04438, 0xF5C542, 0x7CCC55, 0x36C9B6,
            0x4FA9F8, 0x7768D8, 0xC475D7, 0xF19BB8
    };

    /**
     * Read from the stack once in the constructor; after that only this screen's actions change
     * it. Non-rainbow values are kept masked to 24 bits, so they compare equal to the alpha-free
     * presets.
     */
    private Integer selectedColor;
    private EditBox hexInput;
    private AbstractButton resetButton;
    /**
     * Set only when applyHex rejects the text. Any successful choice or reset clears it. While
     * set, the status line shows the error text in red.
     */
    private boolean invalidHex;

    public PortalColorScreen(PortalColorMenu menu, Inventory inventory, Component title) {
        super(null, menu, inventory, title);
        this.selectedColor = PortalColors.selectedColor(menu.getCtx().getStack());
    }

    @Override
    protected void init() {
        super.init();
        var x = getLocalLeft();
        var y = getLocalTop();
        // Swatches sit 18 px apart from x + 7, e.g. i = 2 lands at x + 43. The rainbow swatch
        // follows the last preset at x + 7 + 9 * 18 = x + 169.
        for (var i = 0; i < PRESETS.length; i++) {
            var color = PRESETS[i];
            addRenderableWidget(new ColorSwatch(x + 7 + i * 18, y + 35, color));
        }
        addRenderableWidget(new RainbowSwatch(x + 7 + PRESETS.length * 18, y + 35));
        hexInput = new EditBox(font, x + 7, y + 70, 112, 18, Component.translatable("screen.tempad_addon.color_hex"));
        // Seven characters fit a '#' plus six hex digits.
        hexInput.setMaxLength(7);
        // The box stays empty for the default and for rainbow, because neither has a hex code.
        hexInput.setValue(selectedColor == null || selectedColor == PortalColors.RAINBOW ? "" : hex(selectedColor));
        addRenderableWidget(hexInput);
        addRenderableWidget(new TextButton(x + 126, y + 70, 62, 18, Component.translatable("screen.tempad_addon.apply"), this::applyHex));
        resetButton = addRenderableWidget(new TextButton(x + 7, y + 96, 70, 18, Component.translatable("screen.tempad_addon.default"), this::resetColor));
        // Reset is enabled only while some color, rainbow included, is chosen.
        resetButton.active = selectedColor != null;
    }

    /**
     * Trims whitespace, strips one leading '#', and accepts exactly six hex digits in either case.
     * For example, " #1a2B3c " becomes "1a2B3c" and parses to 0x1A2B3C. Anything else, such as a
     * three-digit form, only sets invalidHex and sends nothing.
     */
    private void applyHex() {
        var value = hexInput.getValue().trim();
        if (value.startsWith("#")) {
            value = value.substring(1);
        }
        if (!value.matches("[0-9a-fA-F]{6}")) {
            invalidHex = true;
            return;
        }
        // Six hex digits parse to at most 0xFFFFFF, so parseInt cannot overflow an int here.
        setColor(Integer.parseInt(value, 16));
    }

    /**
     * Does nothing without a game mode, so local state never changes without the click also being
     * sent. On success it rewrites the box in the canonical "#RRGGBB" form.
     */
    private void setColor(int color) {
        if (minecraft == null || minecraft.gameMode == null) {
            return;
        }
        selectedColor = color & 0xFFFFFF;
        invalidHex = false;
        hexInput.setValue(hex(selectedColor));
        resetButton.active = true;
        // The click id is the 24-bit color ORed with SET_COLOR_FLAG; resetColor sends a bare 0 and
        // setRainbow sends SET_RAINBOW_BUTTON_ID instead.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, PortalColorMenu.SET_COLOR_FLAG | selectedColor);
    }

    /**
     * Returns to the default: selection null, box empty, reset disabled, click id 0.
     */
    private void resetColor() {
        if (minecraft == null || minecraft.gameMode == null) {
            return;
        }
        selectedColor = null;
        invalidHex = false;
        hexInput.setValue("");
        resetButton.active = false;
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, 0);
    }

    /**
     * Stores the RAINBOW marker rather than a color. The hex box is emptied because rainbow has no
     * single code.
     */
    private void setRainbow() {
        if (minecraft == null || minecraft.gameMode == null) {
            return;
        }
        selectedColor = PortalColors.RAINBOW;
        invalidHex = false;
        hexInput.setValue("");
        resetButton.active = true;
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, PortalColorMenu.SET_RAINBOW_BUTTON_ID);
    }

    private static String hex(int color) {
        // Locale.ROOT keeps the digits ASCII and the letters uppercase in any locale. The mask
        // drops alpha, e.g. 0xFF1A2B3C gives "#1A2B3C".
        return String.format(Locale.ROOT, "#%06X", color & 0xFFFFFF);
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        var x = getLocalLeft();
        var y = getLocalTop();
        graphics.drawString(font, Component.translatable("screen.tempad_addon.portal_color"), x + 7, y + 18, ORANGE, false);
        graphics.drawString(font, Component.translatable("screen.tempad_addon.color_hex"), x + 7, y + 59, MUTED_ORANGE, false);
        // The default previews as a fixed value. Rainbow is recomputed every frame from wall-clock
        // time in 50 ms steps, so the preview animates.
        var preview = selectedColor == null ? 0xFF4F10
                : selectedColor == PortalColors.RAINBOW ? PortalColors.rainbowRgb(System.currentTimeMillis() / 50L)
                : selectedColor;
        // Orange frame first, then the preview fill inset by 2 px with full alpha ORed in.
        graphics.fill(x + 165, y + 16, x + 188, y + 31, ORANGE);
        graphics.fill(x + 167, y + 18, x + 186, y + 29, 0xFF000000 | preview);
        // Priority order: a rejected hex entry wins, then default, then rainbow, then the hex code
        // of the chosen color.
        var status = invalidHex ? Component.translatable("screen.tempad_addon.invalid_hex")
                : selectedColor == null ? Component.translatable("screen.tempad_addon.target_color")
                : selectedColor == PortalColors.RAINBOW ? Component.translatable("screen.tempad_addon.rainbow")
                : Component.literal(hex(selectedColor));
        graphics.drawString(font, status, x + 84, y + 101, invalidHex ? 0xFFFF5555 : MUTED_ORANGE, false);
    }

    private final class RainbowSwatch extends AbstractButton {
        private RainbowSwatch(int x, int y) {
            super(x, y, 17, 17, Component.translatable("screen.tempad_addon.rainbow"));
            setTooltip(Tooltip.create(getMessage()));
        }

        @Override
        public void onPress() {
            setRainbow();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // White border when rainbow is chosen, orange when hovered or focused, dark otherwise.
            var border = selectedColor != null && selectedColor == PortalColors.RAINBOW ? 0xFFFFFFFF
                    : isHoveredOrFocused() ? ORANGE : 0xFF91450D;
            graphics.fill(getX(), getY(), getX() + width, getY() + height, border);
            // Six hue stripes fill the 13 px interior (17 minus 2 px each side). Integer division
            // sets the edges at 0, 2, 4, 6, 8, 10 and 13, so the last stripe is 3 px wide and the
            // rest 2 px.
            for (var stripe = 0; stripe < 6; stripe++) {
                var color = Mth.hsvToRgb(stripe / 6.0f, 1.0f, 1.0f);
                var left = getX() + 2 + stripe * 13 / 6;
                var right = getX() + 2 + (stripe + 1) * 13 / 6;
                graphics.fill(left, getY() + 2, right, getY() + height - 2, 0xFF000000 | color);
            }
        }
    }

    private final class ColorSwatch extends AbstractButton {
        private final int color;

        private ColorSwatch(int x, int y, int color) {
            // The hex string serves as the message, and so as the narrated text.
            super(x, y, 17, 17, Component.literal(hex(color)));
            this.color = color;
        }

        @Override
        public void onPress() {
            setColor(color);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            // The comparison unboxes selectedColor, so the null test must come first. A typed hex
            // equal to a preset also highlights that preset.
            var border = selectedColor != null && selectedColor == color ? 0xFFFFFFFF
                    : isHoveredOrFocused() ? ORANGE : 0xFF91450D;
            graphics.fill(getX(), getY(), getX() + width, getY() + height, border);
            graphics.fill(getX() + 2, getY() + 2, getX() + width - 2, getY() + height - 2, 0xFF000000 | color);
        }
    }

    /**
     * A plain button that runs a callback on press, drawn in the shared tempad style.
     */
    private final class TextButton extends AbstractButton {
        private final Runnable action;

        private TextButton(int x, int y, int width, int height, Component label, Runnable action) {
            super(x, y, width, height, label);
            this.action = action;
        }

        @Override
        public void onPress() {
            action.run();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            TempadButtonStyle.render(graphics, font, this);
        }
    }
}
