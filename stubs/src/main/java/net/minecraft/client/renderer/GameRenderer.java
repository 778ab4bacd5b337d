// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.renderer;

// Until the core shaders are loaded their getters return null.
public class GameRenderer {
    private static ShaderInstance positionColorShader;
    private static ShaderInstance positionTexColorShader;
    private static ShaderInstance rendertypeOutlineShader;
    private static ShaderInstance rendertypeLinesShader;

    public GameRenderer() {
        positionColorShader = new ShaderInstance("position_color");
        positionTexColorShader = new ShaderInstance("position_tex_color");
        rendertypeOutlineShader = new ShaderInstance("rendertype_outline");
        rendertypeLinesShader = new ShaderInstance("rendertype_lines");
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
