/*
 * Lets the player change the portal duration in 5-second steps and shows what the portal would
 * cost. The seconds value is read from the stack once. Each accepted change is clamped through
 * PortalSettings, stored locally and sent as button id 0 (shorter) or 1 (longer). The cost
 * breakdown is recomputed every frame from the stack, the local seconds and whether the player
 * looks steeply down, which selects floor pricing.
 */
package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.PortalCost;
import dev.nom.tempadaddon.PortalSettings;
import dev.nom.tempadaddon.PortalSettingsMenu;

import earth.terrarium.tempad.client.screen.tempad.AbstractTempadScreen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class PortalSettingsScreen extends AbstractTempadScreen<PortalSettingsMenu> {
    private static final int ORANGE = 0xFFFFA347;
    private static final int MUTED_ORANGE = 0xFFBA8B68;
    /**
     * A local copy kept between MIN_SECONDS and MAX_SECONDS by clampSeconds.
     */
    private int seconds;
    private PortalDurationButton decreaseButton;
    private PortalDurationButton increaseButton;

    public PortalSettingsScreen(PortalSettingsMenu menu, Inventory inventory, Component title) {
        super(null, menu, inventory, title);
        seconds = PortalSettings.seconds(menu.getCtx().getStack());
    }

    @Override
    protected void init() {
        super.init();
        var x = getLocalLeft();
        // The buttons share one row 33 px below the panel top.
        var y = getLocalTop() + 33;
        decreaseButton = addRenderableWidget(new PortalDurationButton(x + 7, y, -5, "-5"));
        increaseButton = addRenderableWidget(new PortalDurationButton(x + 159, y, 5, "+5"));
        updateButtons();
    }

    /**
     * If clamping leaves the value unchanged, e.g. +5 while already at MAX_SECONDS, nothing is
     * sent. The click id carries only the direction, not the size of the step.
     */
    private void changeDuration(int delta) {
        var next = PortalSettings.clampSeconds(seconds + delta);
        if (next == seconds || minecraft == null || minecraft.gameMode == null) {
            return;
        }
        seconds = next;
        updateButtons();
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, delta < 0 ? 0 : 1);
    }

    private void updateButtons() {
        // Each button is disabled at its limit, so a press at a limit is blocked before
        // changeDuration runs.
        decreaseButton.active = seconds > PortalSettings.MIN_SECONDS;
        increaseButton.active = seconds < PortalSettings.MAX_SECONDS;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        var x = getLocalLeft();
        var y = getLocalTop();
        graphics.drawString(font, Component.translatable("screen.tempad_addon.duration"), x + 7, y + 19, ORANGE, false);
        graphics.drawCenteredString(font, Component.literal(seconds + " s"), x + 98, y + 38, 0xFFFFFFFF);
        // Positive pitch means looking down, so more than 45° down switches the cost and the note
        // to the floor variant.
        var floor = minecraft != null && minecraft.player != null && minecraft.player.getXRot() > 45f;
        // Recomputed every frame, so a duration change or a head tilt shows up at once.
        var cost = PortalCost.calculate(menu.getCtx().getStack(), seconds, floor);
        graphics.fill(x + 6, y + 56, x + 191, y + 57, 0xFF91450D);
        drawCostRow(graphics, "screen.tempad_addon.base_cost", cost.opening(), y + 60, ORANGE);
        drawCostRow(graphics, "screen.tempad_addon.extra_cost", cost.duration(), y + 71, ORANGE);
        drawCostRow(graphics, "screen.tempad_addon.extra_size_cost", cost.size(), y + 82, ORANGE);
        graphics.fill(x + 5, y + 93, x + 192, y + 106, 0x66371C0B);
        drawCostRow(graphics, "screen.tempad_addon.total_cost", cost.total(), y + 95, 0xFFFFFFFF);
        graphics.drawString(font,
                Component.translatable(floor ? "screen.tempad_addon.cost_note_floor" : "screen.tempad_addon.cost_note"),
                x + 7, y + 109, MUTED_ORANGE, false);
    }

    private void drawCostRow(GuiGraphics graphics, String key, long cost, int y, int color) {
        var x = getLocalLeft();
        var value = Component.literal(cost + " C");
        graphics.drawString(font, Component.translatable(key), x + 8, y, color, false);
        // Right-aligns the value so its last pixel ends at x + 188.
        graphics.drawString(font, value, x + 188 - font.width(value), y, color, false);
    }

    private final class PortalDurationButton extends AbstractButton {
        private final int delta;

        private PortalDurationButton(int x, int y, int delta, String label) {
            super(x, y, 32, 18, Component.literal(label));
            this.delta = delta;
        }

        @Override
        public void onPress() {
            changeDuration(delta);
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
