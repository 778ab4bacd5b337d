// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

/** Holds the core shaders once they are loaded; until then their getters return null. */
public class GameRenderer {
    private static ShaderInstance positionColorShader;
    private static ShaderInstance positionTexColorShader;
    private static ShaderInstance rendertypeOutlineShader;
    private static ShaderInstance rendertypeLinesShader;

    public GameRenderer() {
        reloadShaders();
    }

    public final void reloadShaders() {
        positionColorShader = new ShaderInstance("position_color", DefaultVertexFormat.POSITION_COLOR);
        positionTexColorShader = new ShaderInstance("position_tex_color", DefaultVertexFormat.POSITION_TEX_COLOR);
        rendertypeOutlineShader = new ShaderInstance("rendertype_outline", DefaultVertexFormat.POSITION_TEX_COLOR);
        rendertypeLinesShader = new ShaderInstance("rendertype_lines", DefaultVertexFormat.POSITION_COLOR_NORMAL);
    }

    public static ShaderInstance getPositionColorShader() {
        return positionColorShader;
    }

    public static ShaderInstance getPositionTexColorShader() {
        return positionTexColorShader;
    }

    public static ShaderInstance getRendertypeOutlineShader() {
        return rendertypeOutlineShader;
    }

    public static ShaderInstance getRendertypeLinesShader() {
        return rendertypeLinesShader;
    }
}
