// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.joml.Vector3f;

// Records what a screen draws, in screen coordinates.
public class GuiGraphics {
    private final PoseStack pose = new PoseStack();
    private final List<Drawn> drawn = new ArrayList<>();

    public PoseStack pose() {
        return pose;
    }

    public List<Drawn> drawn() {
        return Collections.unmodifiableList(drawn);
    }

    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (Drawn entry : drawn) {
            if (entry.kind() == Kind.TEXT) {
                texts.add(entry.text());
            }
        }
        return texts;
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        Vector3f at = transform(x, y);
        drawn.add(new Drawn(Kind.TEXT, (int) at.x, (int) at.y, (int) at.x + font.width(text), (int) at.y + font.lineHeight,
            color, text));
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, color, dropShadow);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawCenteredString(font, text.getString(), x, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector3f from = transform(Math.min(x1, x2), Math.min(y1, y2));
        Vector3f to = transform(Math.max(x1, x2), Math.max(y1, y2));
        drawn.add(new Drawn(Kind.FILL, (int) from.x, (int) from.y, (int) to.x, (int) to.y, color, null));
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        fill(x, y, x + width, y + 1, color);
        fill(x, y + height - 1, x + width, y + height, color);
        fill(x, y + 1, x + 1, y + height - 1, color);
        fill(x + width - 1, y + 1, x + width, y + height - 1, color);
    }

    /**
     * The sprite is only recorded by name, while Minecraft looks it up in the GUI sprite atlas and
     * applies its nine-slice or tiled scaling.
     */
    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        Vector3f from = transform(x, y);
        Vector3f to = transform(x + width, y + height);
        drawn.add(new Drawn(Kind.SPRITE, (int) from.x, (int) from.y, (int) to.x, (int) to.y, 0xFFFFFFFF,
            sprite.toString()));
    }

    /**
     * The tooltip sits at the mouse offset by 12 with no padding and no clamping, while
     * Minecraft's tooltip positioner moves a tooltip that would leave the screen.
     */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        String shown = text.getString();
        int width = 0;
        String[] lines = shown.split("\n", -1);
        for (String line : lines) {
            width = Math.max(width, font.width(line));
        }
        Vector3f at = transform(mouseX + 12, mouseY - 12);
        drawn.add(new Drawn(Kind.TOOLTIP, (int) at.x, (int) at.y, (int) at.x + width,
            (int) at.y + lines.length * (font.lineHeight + 1), 0xFFFFFFFF, shown));
    }

    private Vector3f transform(int x, int y) {
        return pose.last().pose().transformPosition(x, y, 0F, new Vector3f());
    }

    public enum Kind {
        TEXT, FILL, SPRITE, TOOLTIP
    }

    public record Drawn(Kind kind, int x1, int y1, int x2, int y2, int color, String text) {
        @Override
        public String toString() {
            String what = text == null ? "" : ' ' + (kind == Kind.SPRITE ? text : '"' + text + '"');
            return String.format(Locale.ROOT, "%s [%d,%d..%d,%d] #%08X%s", kind.name().toLowerCase(Locale.ROOT),
                x1, y1, x2, y2, color, what);
        }
    }
}
