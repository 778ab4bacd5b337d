/*
 * Shows the open portals from the menu's content, four per page, and lets the player close each
 * one. The entry list is fixed at construction. Which entries show is worked out each time from
 * menu.closeState, so closed ones drop out and later rows shift up. A close click sends the
 * entry's index in the full list as the button id. Every container tick the screen re-reads close
 * states to relabel buttons, clamp the page and show or hide paging.
 */
package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.PortalEntry;
import dev.nom.tempadaddon.PortalListMenu;

import earth.terrarium.tempad.client.screen.tempad.AbstractTempadScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** Lists open portals four rows per page, each with a close button. */
public final class PortalListScreen extends AbstractTempadScreen<PortalListMenu> {
    private static final int PAGE_SIZE = 4;
    private static final int PAGE_CONTROL_TOP = 20;
    /**
     * Rows start 20 px below the page controls and are 19 px apart, so the fourth row is at
     * ROW_TOP + 57.
     */
    private static final int ROW_TOP = PAGE_CONTROL_TOP + 20;
    private static final int ROW_SPACING = 19;
    private static final int ORANGE = 0xFFFF6A00;
    private static final int HIGHLIGHTED_ORANGE = 0xFFFFCC54;
    private static final int MUTED_ORANGE = 0xFFDC9254;
    private static final int ROW_BACKGROUND = 0x3AFF6F00;
    private static final int ROW_HOVER = 0x66FF6F00;

    /**
     * Taken once from the menu. Its indices, not on-screen positions, are what close clicks send.
     */
    private final List<PortalEntry> entries;
    /**
     * One button per page slot, reused on every page. The list is cleared at the start of init so
     * a repeated init does not keep stale buttons.
     */
    private final List<TempadButton> closeButtons = new ArrayList<>();
    private int page;
    private TempadButton previous;
    private TempadButton next;

    public PortalListScreen(PortalListMenu menu, Inventory inventory, Component title) {
        super(null, menu, inventory, title);
        this.entries = menu.getAppContent().entries();
    }

    @Override
    protected void init() {
        super.init();
        var x = getLocalLeft();
        var y = getLocalTop();
        closeButtons.clear();
        for (var row = 0; row < PAGE_SIZE; row++) {
            // Copied to an effectively final local so each lambda captures its own row.
            var buttonRow = row;
            closeButtons.add(addRenderableWidget(new TempadButton(x + 151, y + ROW_TOP + row * ROW_SPACING,
                    42, 17, Component.translatable("screen.tempad_addon.portals_close"), () -> closeRow(buttonRow))));
        }
        previous = addRenderableWidget(new TempadButton(x + 146, y + PAGE_CONTROL_TOP, 19, 16, Component.literal("<"), () -> changePage(-1)));
        next = addRenderableWidget(new TempadButton(x + 174, y + PAGE_CONTROL_TOP, 19, 16, Component.literal(">"), () -> changePage(1)));
        updateButtons();
    }

    /** Indices of entries whose portals have not been removed (closed). */
    private List<Integer> visibleIndices() {
        // Built in ascending order, so a page slot keeps mapping to the same entry until some
        // close state changes.
        var result = new ArrayList<Integer>();
        for (var i = 0; i < entries.size(); i++) {
            if (menu.closeState(i) != PortalListMenu.CLOSED) {
                result.add(i);
            }
        }
        return result;
    }

    private void updateButtons() {
        var indices = visibleIndices();
        var count = indices.size();
        // Ceiling division with a floor of one page: 9 visible gives (9 + 3) / 4 = 3 pages, and 0
        // visible still gives 1.
        var pages = Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
        // Pulls the page back when closures shrink the list. For example, on the third page with 9
        // entries, closing one leaves 8, giving 2 pages, so the page drops to the second.
        page = Math.min(page, pages - 1);
        for (var row = 0; row < PAGE_SIZE; row++) {
            var button = closeButtons.get(row);
            var index = page * PAGE_SIZE + row;
            button.visible = index < count;
            if (button.visible) {
                var state = menu.closeState(indices.get(index));
                // Pending rows are disabled and read as waiting, failed rows offer retry with a
                // tooltip, and the rest read close. The tooltip is reset to null so a reused
                // button loses a stale one.
                button.active = state != PortalListMenu.PENDING;
                button.setMessage(Component.translatable(state == PortalListMenu.PENDING ? "screen.tempad_addon.portals_wait"
                        : state == PortalListMenu.FAILED ? "screen.tempad_addon.portals_retry" : "screen.tempad_addon.portals_close"));
                button.setTooltip(state == PortalListMenu.FAILED
                        ? Tooltip.create(Component.translatable("screen.tempad_addon.portals_close_failed")) : null);
            }
        }
        // Paging buttons appear only when there is more than one page, and are disabled at each
        // end.
        previous.visible = pages > 1;
        next.visible = pages > 1;
        previous.active = page > 0;
        next.active = page + 1 < pages;
    }

    /**
     * Relies on previous being inactive at page 0; updateButtons clamps only against the last
     * page.
     */
    private void changePage(int delta) {
        page += delta;
        updateButtons();
    }

    /**
     * Rebuilds the visible list at click time so the slot maps to the entry now shown. For
     * example, second page, row 2 gives visible index 6, then indices[6]. A slot past the end is
     * ignored.
     */
    private void closeRow(int row) {
        if (minecraft == null || minecraft.gameMode == null) {
            return;
        }
        var indices = visibleIndices();
        var visibleIndex = page * PAGE_SIZE + row;
        if (visibleIndex >= indices.size()) {
            return;
        }
        var originalIndex = indices.get(visibleIndex);
        // Sends the index in the full entry list, because visible positions shift as portals
        // close.
        minecraft.gameMode.handleInventoryButtonClick(menu.containerId, originalIndex);
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        // Polling each tick picks up close-state changes that reach the menu, without any explicit
        // event.
        updateButtons();
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        var x = getLocalLeft();
        var y = getLocalTop();
        var indices = visibleIndices();
        // Counts only entries not yet closed.
        graphics.drawString(font, Component.translatable("screen.tempad_addon.portals_count", indices.size()), x + 7, y + PAGE_CONTROL_TOP + 3, ORANGE, false);
        graphics.fill(x + 6, y + ROW_TOP - 3, x + 193, y + ROW_TOP - 2, 0x80FF6A00);
        if (indices.isEmpty()) {
            graphics.drawString(font, Component.translatable("screen.tempad_addon.portals_empty"), x + 7, y + 55, MUTED_ORANGE, false);
            return;
        }
        for (var row = 0; row < PAGE_SIZE; row++) {
            var index = page * PAGE_SIZE + row;
            if (index >= indices.size()) {
                break;
            }
            var entry = entries.get(indices.get(index));
            var rowY = y + ROW_TOP + row * ROW_SPACING;
            // Half-open test over the same rectangle the row background fills.
            var hovered = mouseX >= x + 5 && mouseX < x + 195
                    && mouseY >= rowY - 1 && mouseY < rowY + 18;
            graphics.fill(x + 5, rowY - 1, x + 195, rowY + 18,
                    hovered ? ROW_HOVER : ROW_BACKGROUND);
            graphics.fill(x + 5, rowY - 1, x + 7, rowY + 18, hovered ? HIGHLIGHTED_ORANGE : ORANGE);
            // Text is cut to 138 px, so starting at x + 10 it ends by x + 148, left of the close
            // button at x + 151.
            graphics.drawString(font, font.plainSubstrByWidth(entry.name(), 138), x + 10, rowY + 1,
                    hovered ? HIGHLIGHTED_ORANGE : ORANGE, false);
            var location = entry.dimension() + "  " + entry.x() + ", " + entry.y() + ", " + entry.z();
            graphics.drawString(font, font.plainSubstrByWidth(location, 138), x + 10, rowY + 10,
                    MUTED_ORANGE, false);
        }
    }

    /**
     * A plain button that runs a callback on press, drawn in the shared tempad style.
     */
    private final class TempadButton extends AbstractButton {
        private final Runnable action;

        private TempadButton(int x, int y, int width, int height, Component label, Runnable action) {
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
