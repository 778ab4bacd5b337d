/*
 * Client screen for choosing the portal size stored on the menu context's item stack: three preset
 * buttons, plus a collapsible panel with width and height fields and an apply button. The size
 * field starts from the stack's selected value and changes on each accepted choice. Each choice
 * goes to the server as an inventory-button click: a preset sends its index, and a custom size
 * sends a flagged packed value. Dimensions are integers in hundredths, parsed and printed through
 * BigDecimal. renderBg reads size, customExpanded and invalid to draw the current size, the
 * placement mode and any error.
 */
package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.AddonConfig;
import dev.nom.tempadaddon.PortalSize;
import dev.nom.tempadaddon.PortalSizeMenu;

import earth.terrarium.tempad.client.screen.tempad.AbstractTempadScreen;

import java.math.BigDecimal;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public final class PortalSizeScreen extends AbstractTempadScreen<PortalSizeMenu> {
    private static final int ORANGE = 0xFFFFA347;
    private static final int MUTED_ORANGE = 0xFFBA8B68;

    /**
     * Holds either a preset constant or, after a custom apply, ENCODING_V3 and CUSTOM_MODE bits
     * combined with the packed dimensions. PresetButton compares it to decide which preset gets
     * the outline.
     */
    private int size;
    /**
     * Starts true when the stored size matches none of the three presets, so a custom size opens
     * with its fields visible.
     */
    private boolean customExpanded;
    /**
     * Set when the last apply failed. It is cleared by toggling the panel, choosing a preset or a
     * successful apply.
     */
    private boolean invalid;
    private EditBox widthInput;
    private EditBox heightInput;
    private TextButton applyButton;
    private TextButton expandButton;

    public PortalSizeScreen(PortalSizeMenu menu, Inventory inventory, Component title) {
        super(null, menu, inventory, title);
        size = PortalSize.selected(menu.getCtx().getStack());
        customExpanded = size != PortalSize.NARROW && size != PortalSize.NORMAL && size != PortalSize.WIDE;
    }

    @Override
    protected void init() {
        super.init();
        int x = getLocalLeft();
        int y = getLocalTop();
        // The ids 0, 1 and 2 become the click payload for each preset. PresetButton's constructor
        // disables any preset that PortalSize.valid rejects.
        addRenderableWidget(new PresetButton(x + 7, y + 40, 58, Component.translatable("screen.tempad_addon.size_narrow"),
                0, PortalSize.NARROW));
        addRenderableWidget(new PresetButton(x + 70, y + 40, 58, Component.translatable("screen.tempad_addon.size_normal"),
                1, PortalSize.NORMAL));
        addRenderableWidget(new PresetButton(x + 133, y + 40, 58, Component.translatable("screen.tempad_addon.size_wide"),
                2, PortalSize.WIDE));
        expandButton = addRenderableWidget(new TextButton(x + 7, y + 65, 184, 17, Component.empty(),
                this::toggleCustom));

        widthInput = new EditBox(font, x + 7, y + 94, 55, 18,
                Component.translatable("screen.tempad_addon.size_width"));
        // Six characters are at most 999999, which becomes 99999900 hundredths after parse. That
        // fits in an int, so intValueExact does not overflow.
        widthInput.setMaxLength(6);
        // The filter only limits the characters, so a comma decimal like "1,5" can be typed. The
        // number's shape is checked later in parse.
        widthInput.setFilter(value -> value.matches("[0-9.,]*"));
        widthInput.setTooltip(Tooltip.create(Component.translatable("screen.tempad_addon.size_width_range",
                format(AddonConfig.maxWidth()))));
        // The fields are filled from the current size even while collapsed, so expanding the panel
        // shows the active dimensions.
        widthInput.setValue(format(PortalSize.width(size)));
        addRenderableWidget(widthInput);

        heightInput = new EditBox(font, x + 70, y + 94, 55, 18,
                Component.translatable("screen.tempad_addon.size_height"));
        heightInput.setMaxLength(6);
        heightInput.setFilter(value -> value.matches("[0-9.,]*"));
        heightInput.setTooltip(Tooltip.create(Component.translatable("screen.tempad_addon.size_height_range",
                format(AddonConfig.maxHeight()))));
        heightInput.setValue(format(PortalSize.height(size)));
        addRenderableWidget(heightInput);

        applyButton = addRenderableWidget(new TextButton(x + 133, y + 94, 58, 18,
                Component.translatable("screen.tempad_addon.apply"), this::applyCustom));
        // This must run after every widget is created, because it dereferences them. It hides the
        // custom controls unless the opening size was custom.
        updateCustomVisibility();
    }

    private void toggleCustom() {
        customExpanded = !customExpanded;
        invalid = false;
        updateCustomVisibility();
    }

    private void updateCustomVisibility() {
        expandButton.setMessage(Component.translatable(customExpanded
                ? "screen.tempad_addon.size_custom_collapse"
                : "screen.tempad_addon.size_custom_expand"));
        widthInput.visible = customExpanded;
        heightInput.visible = customExpanded;
        applyButton.visible = customExpanded;
        if (!customExpanded) {
            // Focus is cleared so that keystrokes do not go to an edit box that is now hidden.
            setFocused(null);
        }
    }

    private void choosePreset(int buttonId, int preset) {
        // This mirrors the disabled state of the preset buttons, so a preset outside the current
        // limits is never sent.
        if (!PortalSize.valid(PortalSize.width(preset), PortalSize.height(preset))) return;
        // The method returns before changing any state, so the screen never shows a selection that
        // was not sent.
        if (minecraft == null || minecraft.gameMode == null) return;
        size = preset;
        invalid = false;
        widthInput.setValue(format(PortalSize.width(size)));
        heightInput.setValue(format(PortalSize.height(size)));
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, buttonId);
    }

    private void applyCustom() {
        try {
            int width = parse(widthInput.getValue());
            int height = parse(heightInput.getValue());
            if (!PortalSize.valid(width, height)) throw new IllegalArgumentException("Size outside limits");
            if (minecraft == null || minecraft.gameMode == null) return;
            // High bits mark the packed value as a custom size locally and as a custom-size request to the server
            size = PortalSize.ENCODING_V3 | PortalSize.CUSTOM_MODE | PortalSize.pack(width, height);
            invalid = false;
            widthInput.setValue(format(width));
            heightInput.setValue(format(height));
            // The server payload uses CUSTOM_FLAG with the packed dimensions, not the local size
            // encoding assigned above.
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, PortalSize.CUSTOM_FLAG | PortalSize.pack(width, height));
        } catch (final IllegalArgumentException exception) {
            // NumberFormatException extends IllegalArgumentException, so malformed text and
            // out-of-limit sizes both end here and only show the invalid label.
            invalid = true;
        }
    }

    private static int parse(String value) {
        // For example, " 1,5 " becomes "1.5", matches, and moves to 150. The values "1.234", ".5"
        // and an empty string fail the pattern, because it needs at least one leading digit and at
        // most two decimals.
        String normalized = value.trim().replace(',', '.');
        if (!normalized.matches("[0-9]+(?:\\.[0-9]{1,2})?")) throw new NumberFormatException("Invalid dimension");
        return new BigDecimal(normalized).movePointRight(2).intValueExact();
    }

    private static String format(int units) {
        // For example, 150 gives 1.50 and prints "1.5". 1000 gives 10.00, which stripTrailingZeros
        // turns into 1E+1, so toPlainString is needed to print "10".
        return BigDecimal.valueOf(units, 2).stripTrailingZeros().toPlainString();
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        int x = getLocalLeft();
        int y = getLocalTop();
        graphics.drawString(font, Component.translatable("screen.tempad_addon.portal_size"), x + 7, y + 15, ORANGE, false);
        // In Minecraft a positive pitch means looking down. Above 45 degrees counts as floor
        // placement, which picks both the label and the cost passed to extraCost.
        boolean floor = minecraft != null && minecraft.player != null && minecraft.player.getXRot() > 45;
        graphics.drawString(font, Component.translatable(floor
                ? "screen.tempad_addon.placement_floor"
                : "screen.tempad_addon.placement_vertical"), x + 146, y + 15, MUTED_ORANGE, false);
        // The normal preset shows a default label, not its dimensions and extra cost.
        Component current = size == PortalSize.NORMAL
                ? Component.translatable("screen.tempad_addon.size_default")
                : Component.translatable("screen.tempad_addon.size_current",
                format(PortalSize.width(size)), format(PortalSize.height(size)),
                PortalSize.extraCost(size, floor));
        graphics.drawString(font, current, x + 7, y + 28, MUTED_ORANGE, false);
        if (customExpanded) {
            graphics.drawString(font, Component.translatable("screen.tempad_addon.size_width"), x + 7, y + 84, ORANGE, false);
            graphics.drawString(font, Component.translatable("screen.tempad_addon.size_height"), x + 70, y + 84, ORANGE, false);
            if (invalid) {
                graphics.drawString(font, Component.translatable("screen.tempad_addon.size_invalid"),
                        x + 133, y + 84, 0xFFFF5555, false);
            }
        }
    }

    /**
     * TextButton runs its Runnable when pressed and draws through TempadButtonStyle. As an inner
     * class it uses the screen's font.
     */
    private class TextButton extends AbstractButton {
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

    private final class PresetButton extends TextButton {
        private final int preset;

        private PresetButton(int x, int y, int width, Component label, int buttonId, int preset) {
            super(x, y, width, 18, label, () -> choosePreset(buttonId, preset));
            this.preset = preset;
            // An inactive button ignores clicks, so an invalid preset cannot reach choosePreset
            // from the mouse.
            active = PortalSize.valid(PortalSize.width(preset), PortalSize.height(preset));
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            super.renderWidget(graphics, mouseX, mouseY, partialTick);
            // A white outline marks the preset whose constant equals the current size.
            if (size == preset) graphics.renderOutline(getX(), getY(), width, height, 0xFFFFFFFF);
        }
    }
}
