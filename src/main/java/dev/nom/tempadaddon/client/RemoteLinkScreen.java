/*
 * Lets the player pick a source and a destination from the menu's location list, swap them,
 * refresh the list and open a link, and sends each choice to the server menu as a numbered button
 * click. The screen has two modes that share its fields: the normal view with the Source and
 * Destination buttons, cost and status, and a picking view (selecting >= 0) with a search box and
 * pages of filtered location rows. updateButtons rebuilds visibility, labels, tooltips and paging
 * from menu and screen state. It runs after every local change and on each container tick, so
 * server-side updates appear without further calls.
 */
package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.PortalCost;
import dev.nom.tempadaddon.PortalSettings;
import dev.nom.tempadaddon.RemoteLink;
import dev.nom.tempadaddon.RemoteLinkMenu;

import earth.terrarium.tempad.client.screen.tempad.AbstractTempadScreen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.phys.Vec3;

public final class RemoteLinkScreen extends AbstractTempadScreen<RemoteLinkMenu> {
    /**
     * Rows per picker page; row buttons, row-to-index math and page counts all depend on it.
     */
    private static final int PAGE_SIZE = 3;
    private static final int ORANGE = 0xFFFFA347;
    private static final int MUTED = 0xFFBA8B68;
    /**
     * Indexed by menu.status() after clamping in renderBg, so the order must match the menu's
     * status numbers; entries at or after RemoteLinkMenu.FAILED are drawn in the error color.
     */
    private static final String[] STATUS_KEYS = { "ready", "loading", "success", "failed", "unavailable", "no_power", "too_close", "cooldown" };

    private final List<LinkButton> choices = new ArrayList<>();
    private LinkButton source, destination, swap, open, refresh, back, previous, next;
    private EditBox search;
    /**
     * -1 means not picking, 0 the source side and 1 the destination side; the value is also added
     * as the side into the SELECT action id.
     */
    private int selecting = -1;
    private int page;
    /**
     * Kept outside the EditBox so a repeated init restores the typed filter through
     * setValue(query).
     */
    private String query = "";

    public RemoteLinkScreen(RemoteLinkMenu menu, Inventory inventory, Component title) { super(null, menu, inventory, title); }

    @Override protected void init() {
        super.init();
        int x = this.getLocalLeft(), y = this.getLocalTop();
        source = button(x + 7, y + 31, 184, 18, "", () -> choose(0));
        destination = button(x + 7, y + 61, 184, 18, "", () -> choose(1));
        swap = addRenderableWidget(new LinkButton(x + 167, y + 18, 24, 12, Component.translatable("screen.tempad_addon.remote_swap"), () -> send(RemoteLinkMenu.SWAP), true));
        swap.setTooltip(Tooltip.create(Component.translatable("screen.tempad_addon.remote_swap")));
        refresh = button(x + 7, y + 95, 64, 13, "", () -> send(RemoteLinkMenu.REFRESH));
        refresh.setMessage(Component.translatable("screen.tempad_addon.remote_refresh"));
        refresh.setTooltip(Tooltip.create(Component.translatable("screen.tempad_addon.remote_refresh_hint")));
        open = button(x + 77, y + 95, 114, 13, "", () -> send(RemoteLinkMenu.OPEN));
        open.setMessage(Component.translatable("screen.tempad_addon.remote_open"));
        back = button(x + 7, y + 19, 25, 14, "<", () -> { selecting = -1; updateButtons(); });
        previous = button(x + 145, y + 19, 20, 14, "<", () -> { page--; updateButtons(); });
        next = button(x + 171, y + 19, 20, 14, ">", () -> { page++; updateButtons(); });
        // init can run more than once, and row buttons from an earlier layout must not stay in the
        // list read by updateButtons and select.
        choices.clear();
        // The loop index is copied into row because the lambda can only capture an effectively
        // final value.
        for (int i = 0; i < PAGE_SIZE; i++) { int row = i; choices.add(button(x + 7, y + 55 + i * 17, 184, 16, "", () -> select(row))); }
        search = new EditBox(font, x + 10, y + 39, 178, 14, Component.translatable("screen.tempad_addon.remote_search"));
        search.setMaxLength(64); search.setBordered(false); search.setTextColor(ORANGE);
        // The value is restored before the responder is attached, so restoring it does not reset
        // the page.
        search.setHint(Component.translatable("screen.tempad_addon.remote_search")); search.setValue(query);
        search.setResponder(value -> { query = value; page = 0; updateButtons(); });
        // updateButtons runs last because it touches search and every button created above.
        addRenderableWidget(search); updateButtons();
    }

    private LinkButton button(int x, int y, int width, int height, String label, Runnable action) {
        return addRenderableWidget(new LinkButton(x, y, width, height, Component.literal(label), action));
    }

    /**
     * Starts the picker with an empty filter on page 0 and focuses the search box so the player
     * can type at once.
     */
    private void choose(int side) { selecting = side; page = 0; search.setValue(""); updateButtons(); setFocused(search); }

    /**
     * Returns indices into menu.locations() whose name, provider and dimension id, joined by
     * spaces, contain the query case-insensitively; an empty query keeps every index. For example,
     * a query "nether" matches a location whose dimension id contains "nether", whatever its name.
     */
    private List<Integer> filtered() {
        List<Integer> result = new ArrayList<>();
        String filter = query.toLowerCase(Locale.ROOT);
        for (int i = 0; i < menu.locations().size(); i++) {
            RemoteLink.Location location = menu.locations().get(i);
            if ((location.name().getString() + " " + location.provider() + " " + location.preview().getDimension().location()).toLowerCase(Locale.ROOT).contains(filter)) result.add(i);
        }
        // The first location (the current position) always sorts to the top.
        result.sort(Comparator.comparing(i -> i == 0 ? "" : menu.locations().get(i).name().getString(), String.CASE_INSENSITIVE_ORDER));
        return result;
    }

    private void select(int row) {
        // Maps the clicked row to a filtered position, e.g. page 1, row 2 gives 1 * 3 + 2 = 5;
        // positions past the filtered list are ignored.
        List<Integer> indices = filtered(); int index = page * PAGE_SIZE + row;
        if (index >= indices.size()) return;
        // Location picks are sent as SELECT + locationIndex * 2 + side.
        send(RemoteLinkMenu.SELECT + indices.get(index) * 2 + selecting); selecting = -1; setFocused(null); updateButtons();
    }
    /**
     * Does nothing when there is no game mode to carry the click to the server.
     */
    private void send(int action) { if (minecraft != null && minecraft.gameMode != null) minecraft.gameMode.handleInventoryButtonClick(menu.containerId, action); }

    private Component shortName(RemoteLink.Location location) {
        // Trims the name to 172 pixels so it fits inside the 184-pixel buttons.
        return Component.literal(font.plainSubstrByWidth(location.name().getString(), 172));
    }

    private Tooltip locationTooltip(int index) {
        RemoteLink.Location location = menu.locations().get(index);
        // Index 0, the current position, gets a fixed hint instead of provider, dimension and
        // coordinates.
        if (index == 0) {
            return Tooltip.create(Component.translatable("screen.tempad_addon.remote_here_hint"));
        }
        Vec3 pos = location.preview().getPos();
        // Math.floor keeps block coordinates right for negatives: -0.5 becomes -1, where a plain
        // cast would give 0.
        return Tooltip.create(location.name().copy().append("\n" + location.provider() + "\n"
                + location.preview().getDimension().location() + "\n"
                + (int) Math.floor(pos.x) + ", " + (int) Math.floor(pos.y) + ", " + (int) Math.floor(pos.z)));
    }

    private void updateButtons() {
        boolean picking = selecting >= 0, loading = menu.status() == RemoteLinkMenu.LOADING;
        source.visible = destination.visible = swap.visible = refresh.visible = open.visible = !picking;
        source.active = destination.active = swap.active = refresh.active = !loading;
        // Open also stays disabled while source and destination point to the same location index.
        open.active = !loading && menu.source() != menu.destination();
        source.setMessage(shortName(menu.locations().get(menu.source()))); source.setTooltip(locationTooltip(menu.source()));
        destination.setMessage(shortName(menu.locations().get(menu.destination()))); destination.setTooltip(locationTooltip(menu.destination()));
        back.visible = search.visible = search.active = picking;
        // Page count is a ceiling division with a minimum of one: 7 matches give 3 pages and 0
        // give 1. The page is then clamped, since a narrower filter can leave it past the end.
        List<Integer> indices = filtered(); int pages = Math.max(1, (indices.size() + PAGE_SIZE - 1) / PAGE_SIZE); page = Math.max(0, Math.min(page, pages - 1));
        previous.visible = next.visible = picking && pages > 1; previous.active = page > 0; next.active = page + 1 < pages;
        // Rows past the end of the filtered list are hidden, so the last page may show fewer than
        // three.
        for (int i = 0; i < PAGE_SIZE; i++) { LinkButton row = choices.get(i); int valueIndex = page * PAGE_SIZE + i; row.visible = picking && valueIndex < indices.size(); if (row.visible) { int location = indices.get(valueIndex); row.setMessage(shortName(menu.locations().get(location))); row.setTooltip(locationTooltip(location)); } }
    }

    /**
     * Refreshing each tick picks up status, selection and location changes that arrive from the
     * server.
     */
    @Override protected void containerTick() { super.containerTick(); updateButtons(); }
    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean clicked = super.mouseClicked(mouseX, mouseY, button);
        // The click focuses the pressed Source/Destination button after choose(); the search box takes the keys.
        if (selecting >= 0 && (source.isFocused() || destination.isFocused())) setFocused(search);
        return clicked;
    }
    @Override public boolean keyPressed(int key, int scanCode, int modifiers) {
        // Key 256 is GLFW Escape; while picking it only leaves picking mode and does not close the
        // screen.
        if (selecting >= 0 && key == 256) { selecting = -1; setFocused(null); updateButtons(); return true; }
        // While the search box has focus it gets every key but Escape. Keys it does not use are
        // still reported as handled, except Tab (258), which falls through so focus can move.
        if (search.isFocused() && key != 256) return search.keyPressed(key, scanCode, modifiers) || key != 258;
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        super.renderBg(graphics, partialTick, mouseX, mouseY);
        int x = this.getLocalLeft(), y = this.getLocalTop();
        if (selecting >= 0) {
            graphics.drawString(font, Component.translatable(selecting == 0 ? "screen.tempad_addon.remote_source" : "screen.tempad_addon.remote_destination"), x + 39, y + 22, ORANGE, false);
            graphics.fill(x + 7, y + 37, x + 191, y + 53, 0x66371C0B);
            // The picker text is drawn here, while the row buttons themselves come from
            // updateButtons.
            var indices = filtered();
            if (indices.isEmpty()) graphics.drawString(font, Component.translatable("screen.tempad_addon.remote_empty"), x + 9, y + 65, MUTED, false);
            // Uses the same ceiling division as updateButtons so the "page / pages" text matches
            // the arrow buttons.
            String pageText = (page + 1) + " / " + Math.max(1, (indices.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            graphics.drawCenteredString(font, pageText, x + 99, y + 109, MUTED);
            return;
        }
        graphics.drawString(font, Component.translatable("screen.tempad_addon.remote_source"), x + 8, y + 20, ORANGE, false);
        graphics.drawString(font, Component.translatable("screen.tempad_addon.remote_destination"), x + 8, y + 50, ORANGE, false);
        // Pitch above 45 degrees means the player looks steeply down; this flag goes into the
        // remote cost calculation.
        boolean floor = minecraft != null && minecraft.player != null && minecraft.player.getXRot() > 45.0F;
        PortalCost cost = PortalCost.calculateRemote(menu.getCtx().getStack(), PortalSettings.seconds(menu.getCtx().getStack()), floor);
        graphics.drawString(font, Component.translatable("screen.tempad_addon.remote_cost", cost.total()), x + 8, y + 83, ORANGE, false);
        // Out-of-range status values are clamped to the first or last key instead of indexing past
        // the array.
        int status = Math.max(0, Math.min(menu.status(), STATUS_KEYS.length - 1));
        Component statusText = Component.translatable("screen.tempad_addon.remote_" + STATUS_KEYS[status]);
        graphics.drawString(font, font.plainSubstrByWidth(statusText.getString(), 185), x + 8, y + 109, status >= RemoteLinkMenu.FAILED ? 0xFFFF6B54 : MUTED, false);
    }

    /**
     * A button that runs a Runnable when pressed; with swapIcon set it draws an arrow icon in
     * place of its label.
     */
    private final class LinkButton extends AbstractButton {
        private final Runnable action;
        private final boolean swapIcon;
        private LinkButton(int x, int y, int width, int height, Component label, Runnable action) {
            this(x, y, width, height, label, action, false);
        }

        private LinkButton(int x, int y, int width, int height, Component label, Runnable action, boolean swapIcon) {
            super(x, y, width, height, label);
            this.action = action;
            this.swapIcon = swapIcon;
        }
        @Override public void onPress() { action.run(); }
        @Override protected void updateWidgetNarration(NarrationElementOutput output) {
            this.defaultButtonNarrationText(output);
        }

        @Override protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            if (!swapIcon) {
                TempadButtonStyle.render(graphics, font, this);
                return;
            }
            TempadButtonStyle.renderBackground(graphics, this);
            // Two opposing arrows drawn as a 9x7 swap icon.
            int x = getX() + (getWidth() - 9) / 2, y = getY() + (getHeight() - 7) / 2;
            int color = TempadButtonStyle.textColor(this);
            // Top arrow: a full-width line on row 1 with a 3-pixel bar at column 7 for its right
            // tip. Bottom arrow: a line on row 5 with a bar at column 1 for its left tip.
            graphics.fill(x, y + 1, x + 9, y + 2, color); graphics.fill(x + 7, y, x + 8, y + 3, color);
            graphics.fill(x, y + 5, x + 9, y + 6, color); graphics.fill(x + 1, y + 4, x + 2, y + 7, color);
        }
    }
}
