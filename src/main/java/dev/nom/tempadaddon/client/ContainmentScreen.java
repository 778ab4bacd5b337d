/*
 * Client screen for a containment projector menu, with six decimal fields (three sizes, three
 * offsets), a minus and plus step button beside each field, and six action buttons that send
 * ContainmentControlPacket to the server. Field text holds values in hundredths written as
 * decimals, so "1.5" stands for 150. A per-field edited flag keeps the player's draft from being
 * overwritten when each tick copies server-synced menu values into the fields. Behaviour depends
 * on menu.state(): at 0, steps change text locally and actions send whole settings; otherwise
 * steps and Apply send per-field packets. Button enabled states are recomputed every tick and
 * every frame.
 */
package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.ContainmentControlPacket;
import dev.nom.tempadaddon.ContainmentMenu;
import dev.nom.tempadaddon.ContainmentSettings;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.PacketDistributor;

public final class ContainmentScreen extends AbstractContainerScreen<ContainmentMenu> {
    private static final int ORANGE = 0xFFFFA347;
    private static final int MUTED = 0xFFBF916D;
    private static final String[] LABELS = { "width", "height", "depth", "offset_x", "offset_y", "offset_z" };

    /**
     * Indexes 0 to 2 are the sizes and 3 to 5 the offsets, matching LABELS and menu.value(0..5).
     */
    private final EditBox[] inputs = new EditBox[6];
    private final List<ControlButton> controls = new ArrayList<>();
    private final List<StepButton> steps = new ArrayList<>();
    /**
     * Set by a field's responder only while syncing is false, so only player edits or local steps
     * mark a field.
     */
    private final boolean[] edited = new boolean[6];
    private boolean syncing;

    public ContainmentScreen(ContainmentMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        imageWidth = 300;
        imageHeight = 228;
    }

    @Override
    protected void init() {
        // On the first init the fields are null and start from menu values. On a later init, such
        // as after a resize, the typed text is carried into the rebuilt widgets.
        String[] draft = new String[6];
        for (int i = 0; i < 6; ++i) {
            draft[i] = inputs[i] == null ? format(menu.value(i)) : inputs[i].getValue();
        }
        super.init();
        // super.init drops the old widgets, so these lists are cleared to hold only the new
        // buttons.
        controls.clear();
        steps.clear();

        for (int i = 0; i < 6; ++i) {
            // Three columns 92 pixels apart. Index 4, for example, lands in the middle column of
            // the offset row at topPos + 110.
            int x = leftPos + 16 + i % 3 * 92;
            int y = topPos + (i < 3 ? 61 : 110);
            EditBox input = new EditBox(font, x + 18, y, 48, 18, text(LABELS[i]));
            input.setMaxLength(8);
            // Accepts an optional minus, digits, and a dot or comma with up to two digits, so
            // "-1,5" passes and "1.234" does not. Empty text and a lone "-" also pass, and
            // settings() rejects them.
            input.setFilter(value -> value.matches("-?[0-9]*([.,][0-9]{0,2})?"));
            input.setValue(draft[i]);
            input.setTextColor(ORANGE);
            input.setTextColorUneditable(MUTED);
            input.setTooltip(Tooltip.create(text(i < 3 ? "size_range" : "offset_range")));
            int index = i;
            input.setResponder(value -> {
                if (!syncing) {
                    edited[index] = true;
                }
            });
            inputs[i] = addRenderableWidget(input);
            steps.add(addRenderableWidget(new StepButton(x, y, i, -1)));
            steps.add(addRenderableWidget(new StepButton(x + 68, y, i, 1)));
        }

        button(16, 172, 62, "open", ContainmentMenu.OPEN);
        button(84, 172, 62, "shrink", ContainmentMenu.SHRINK);
        button(152, 172, 62, "stop", ContainmentMenu.STOP);
        button(220, 172, 64, "expand", ContainmentMenu.EXPAND);
        button(16, 199, 130, "apply", ContainmentMenu.APPLY);
        button(154, 199, 130, "release", ContainmentMenu.RELEASE);
        updateControls();
    }

    private void button(int x, int y, int width, String key, int action) {
        ControlButton button = addRenderableWidget(new ControlButton(leftPos + x, topPos + y, width, text(key), action));
        controls.add(button);
    }

    private ContainmentSettings settings() {
        try {
            int[] values = new int[6];
            for (int i = 0; i < 6; ++i) {
                // The comma becomes a dot, then the point moves right two places: "2.05" gives
                // 205. Empty or malformed text throws NumberFormatException, and a value outside
                // int range throws ArithmeticException; both end in null.
                values[i] = new BigDecimal(inputs[i].getValue().replace(',', '.')).movePointRight(2).intValueExact();
            }
            ContainmentSettings settings = new ContainmentSettings(values[0], values[1], values[2], values[3],
                    values[4], values[5]);
            return settings.valid() ? settings : null;
        } catch (IllegalArgumentException | ArithmeticException ignored) {
            return null;
        }
    }

    private void send(int action) {
        ContainmentSettings settings = settings();
        // Open and Apply need valid settings. Other actions still go out, carrying DEFAULT when
        // the fields do not parse.
        if (settings == null && (action == ContainmentMenu.APPLY || action == ContainmentMenu.OPEN)) {
            return;
        }
        if (action == ContainmentMenu.APPLY && menu.state() != 0) {
            for (int i = 0; i < 6; ++i) {
                if (edited[i]) {
                    // One packet per edited field. Sizes use SET_AXIS + i and offsets use
                    // SET_OFFSET + (i - 3), so index 4 sends SET_OFFSET + 1.
                    PacketDistributor.sendToServer(new ContainmentControlPacket(menu.containerId,
                            (i < 3 ? ContainmentMenu.SET_AXIS : ContainmentMenu.SET_OFFSET) + i - (i < 3 ? 0 : 3), settings));
                }
                // Every flag is cleared, edited or not, so the next tick refreshes all fields from
                // the synced values.
                edited[i] = false;
            }
            // Clearing focus takes the keyboard focus off the edit box that was being typed in.
            setFocused(null);
            return;
        }
        PacketDistributor.sendToServer(new ContainmentControlPacket(menu.containerId, action,
                settings == null ? ContainmentSettings.DEFAULT : settings));
        for (int i = 0; i < 6; ++i) {
            edited[i] = false;
        }
        setFocused(null);
    }

    private void step(int index, int direction) {
        if (menu.state() != 0) {
            // The code is axis * 4 + 2 for plus + 1 for shift. Index 4 (offset Y) with plus and
            // shift gives 1 * 4 + 2 + 1 = 7, sent as STEP_OFFSET + 7.
            int code = index % 3 * 4 + (direction > 0 ? 2 : 0) + (hasShiftDown() ? 1 : 0);
            PacketDistributor.sendToServer(new ContainmentControlPacket(menu.containerId,
                    (index < 3 ? ContainmentMenu.STEP_AXIS : ContainmentMenu.STEP_OFFSET) + code, ContainmentSettings.DEFAULT));
            // The server applies the step, so the field goes back to following the synced value.
            edited[index] = false;
            return;
        }
        try {
            int value = new BigDecimal(inputs[index].getValue().replace(',', '.')).movePointRight(2).intValueExact();
            // Whole units (100) normally, tenths (10) with shift.
            int delta = hasShiftDown() ? 10 : 100;
            // Sizes are clamped to [100, MAX_SIZE] and offsets to [-MAX_OFFSET, MAX_OFFSET]. For
            // example, a size of "2.05" stepped down by 100 gives 105, shown as "1.05".
            value = Math.max(index < 3 ? 100 : -ContainmentSettings.MAX_OFFSET,
                    Math.min(index < 3 ? ContainmentSettings.MAX_SIZE : ContainmentSettings.MAX_OFFSET,
                            value + direction * delta));
            // setValue runs the responder while syncing is false, so a local step marks the field
            // as edited.
            inputs[index].setValue(format(value));
        } catch (IllegalArgumentException | ArithmeticException ignored) {
            inputs[index].setValue(format(menu.value(index)));
        }
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Raising syncing stops the responder from marking these programmatic writes as edits. The
        // finally block lowers it even if a write throws.
        syncing = true;
        try {
            for (int i = 0; i < 6; ++i) {
                if (!edited[i]) {
                    String synced = format(menu.value(i));
                    // Only rewrites text that differs, so an unchanged field is left untouched.
                    if (!inputs[i].getValue().equals(synced)) {
                        inputs[i].setValue(synced);
                    }
                }
            }
        } finally {
            syncing = false;
        }
        updateControls();
    }

    private void updateControls() {
        boolean active = menu.state() != 0;
        boolean dirty = false;
        for (boolean changed : edited) {
            dirty |= changed;
        }
        boolean valid = settings() != null;
        for (ControlButton button : controls) {
            boolean enabled;
            switch (button.action) {
                // Apply needs valid fields. When active, it also needs at least one edited field,
                // because it then sends only edited values.
                case ContainmentMenu.APPLY -> enabled = valid && (!active || dirty);
                case ContainmentMenu.OPEN -> enabled = !active && valid;
                // Shrink, stop and expand are each disabled in the state they lead to (1, 2 and
                // 3). The default case covers release, which is enabled whenever active.
                case ContainmentMenu.SHRINK -> enabled = active && menu.state() != 1;
                case ContainmentMenu.STOP -> enabled = active && menu.state() != 2;
                case ContainmentMenu.EXPAND -> enabled = active && menu.state() != 3;
                default -> enabled = active;
            }
            button.active = enabled;
        }
        for (ControlButton button : controls) {
            if (button.action == ContainmentMenu.APPLY) {
                button.setMessage(text(active ? "apply_live" : "apply"));
            }
        }
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos;
        int y = topPos;
        // Layers are painted from the outside in: dark border, orange rim, body, header band, then
        // the size and offset panels.
        graphics.fill(x - 3, y - 3, x + imageWidth + 3, y + imageHeight + 3, 0xFF39251B);
        graphics.fill(x - 1, y - 1, x + imageWidth + 1, y + imageHeight + 1, 0xFFD18A49);
        graphics.fill(x, y, x + imageWidth, y + imageHeight, 0xFF201A17);
        graphics.fill(x + 5, y + 5, x + imageWidth - 5, y + 34, 0xFF38271D);
        graphics.fill(x + 10, y + 40, x + 290, y + 84, 0xFF2C221C);
        graphics.fill(x + 10, y + 89, x + 290, y + 133, 0xFF2C221C);

        graphics.drawString(font, title, x + 16, y + 12, ORANGE, false);
        graphics.drawString(font, text("subtitle"), x + 16, y + 25, MUTED, false);
        for (int i = 0; i < 6; ++i) {
            graphics.drawString(font, text(LABELS[i]), x + 16 + i % 3 * 92, y + (i < 3 ? 47 : 96), ORANGE, false);
        }
        // State 0 and any unlisted value show as inactive.
        String status = switch (menu.state()) {
            case 1 -> "shrinking";
            case 2 -> "holding";
            case 3 -> "expanding";
            case 4 -> "moving";
            default -> "inactive";
        };
        graphics.drawString(font, text("state_" + status), x + 16, y + 141, ORANGE, false);
        // While inactive the line shows an input hint, or "invalid" when the fields do not parse.
        // While active it shows menu.value(7..9), formatted as hundredths like the fields.
        Component info = menu.state() == 0
                ? text(settings() == null ? "invalid" : "position_hint")
                : Component.translatable("screen.tempad_addon.projector_current",
                format(menu.value(7)), format(menu.value(8)), format(menu.value(9)));
        // A non-zero feedback code replaces the info line, but only while the fields parse.
        if (menu.value(10) != 0 && settings() != null) {
            info = text("feedback_" + menu.value(10));
        }
        graphics.drawString(font, info, x + 16, y + 155,
                settings() != null && menu.value(10) <= 1 ? MUTED : 0xFFFF7777,
                false);
    }

    /**
     * Left empty so the default container labels are not drawn; the title is drawn in renderBg
     * instead.
     */
    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Refreshing here, before the widgets draw, shows edits made since the last tick at once.
        updateControls();
        super.render(graphics, mouseX, mouseY, partialTick);
        renderTooltip(graphics, mouseX, mouseY);
    }

    private static Component text(String key) {
        return Component.translatable("screen.tempad_addon.projector_" + key);
    }

    private static String format(int value) {
        // Turns hundredths into trimmed decimal text: 150 gives "1.5", 100 gives "1" and -5 gives
        // "-0.05".
        return BigDecimal.valueOf(value, 2).stripTrailingZeros().toPlainString();
    }

    private final class StepButton extends AbstractButton {
        private final int index;
        private final int direction;

        private StepButton(int x, int y, int index, int direction) {
            super(x, y, 16, 18, Component.literal(direction > 0 ? "+" : "−"));
            this.index = index;
            this.direction = direction;
            setTooltip(Tooltip.create(text("step_hint")));
        }

        @Override
        public void onPress() {
            step(index, direction);
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            TempadButtonStyle.render(graphics, font, this);
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
            // The button face shows only a sign, so the field's label is added as the narration
            // hint.
            output.add(NarratedElementType.HINT, text(LABELS[index]));
        }
    }

    private final class ControlButton extends AbstractButton {
        private final int action;

        private ControlButton(int x, int y, int width, Component label, int action) {
            super(x, y, width, 18, label);
            this.action = action;
        }

        @Override
        public void onPress() {
            send(action);
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            TempadButtonStyle.renderBackground(graphics, this);
            // The label is shrunk to fit the width less 8 pixels of padding. Width 62 with an
            // 81-pixel label gives scale 54 / 81, about 0.67. Math.max avoids dividing by zero for
            // an empty label.
            float scale = Math.min(1F, (getWidth() - 8F) / Math.max(1, font.width(getMessage())));
            graphics.pose().pushPose();
            // The origin moves to the horizontal centre, and the scaled line height is centred
            // vertically. The text is then drawn from minus half its unscaled width, in scaled
            // space.
            graphics.pose().translate(getX() + getWidth() / 2F, getY() + (getHeight() - font.lineHeight * scale) / 2F, 0F);
            graphics.pose().scale(scale, scale, 1F);
            graphics.drawString(font, getMessage(), -font.width(getMessage()) / 2, 0, TempadButtonStyle.textColor(this), false);
            graphics.pose().popPose();
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }
    }
}
