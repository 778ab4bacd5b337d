/*
 * Draws a Tempad-styled button. render first calls renderBackground, which stretches a
 * state-dependent sprite over the button's bounds, then draws the message centred and without a
 * shadow in the colour from textColor. The background and colour helpers are also reachable on
 * their own.
 */
package dev.nom.tempadaddon.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

final class TempadButtonStyle {
    private static final ResourceLocation NORMAL = ResourceLocation.fromNamespaceAndPath("tempad", "button/normal");
    private static final ResourceLocation HOVER = ResourceLocation.fromNamespaceAndPath("tempad", "button/hover");
    private static final ResourceLocation DISABLED = ResourceLocation.fromNamespaceAndPath("tempad", "button/disabled");
    private static final int TEXT = 0xFF4B270F;
    private static final int DISABLED_TEXT = 0xFFC38B5E;

    private TempadButtonStyle() {
    }

    static void render(GuiGraphics graphics, Font font, AbstractButton button) {
        renderBackground(graphics, button);
        Component message = button.getMessage();
        // Centring uses integer division, so an odd leftover pixel lands on the right or bottom. A
        // label wider than the button gets a negative offset and overflows both sides.
        int textX = button.getX() + (button.getWidth() - font.width(message)) / 2;
        int textY = button.getY() + (button.getHeight() - font.lineHeight) / 2;
        graphics.drawString(font, message, textX, textY, textColor(button), false);
    }

    static void renderBackground(GuiGraphics graphics, AbstractButton button) {
        // An inactive button always shows the disabled sprite, even when it is hovered or focused.
        ResourceLocation texture = !button.active ? DISABLED : (button.isHoveredOrFocused() ? HOVER : NORMAL);
        graphics.blitSprite(texture, button.getX(), button.getY(), button.getWidth(), button.getHeight());
    }

    static int textColor(AbstractButton button) {
        // Both colours are ARGB with full alpha.
        return button.active ? TEXT : DISABLED_TEXT;
    }
}
