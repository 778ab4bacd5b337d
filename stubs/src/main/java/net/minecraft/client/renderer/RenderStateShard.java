// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.renderer;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class RenderStateShard {
    private static ShaderInstance boundShader;
    private static ResourceLocation boundTexture;

    public static final ShaderStateShard NO_SHADER = new ShaderStateShard();
    public static final ShaderStateShard POSITION_COLOR_SHADER = new ShaderStateShard(GameRenderer::getPositionColorShader);
    public static final ShaderStateShard RENDERTYPE_OUTLINE_SHADER =
        new ShaderStateShard(GameRenderer::getRendertypeOutlineShader);
    public static final ShaderStateShard RENDERTYPE_LINES_SHADER = new ShaderStateShard(GameRenderer::getRendertypeLinesShader);
    public static final EmptyTextureStateShard NO_TEXTURE =
        new EmptyTextureStateShard("no_texture", () -> boundTexture = null, () -> { });
    public static final RenderStateShard NO_TRANSPARENCY = plain("no_transparency");
    public static final RenderStateShard TRANSLUCENT_TRANSPARENCY = plain("translucent_transparency");
    public static final RenderStateShard LEQUAL_DEPTH_TEST = plain("lequal_depth_test");
    public static final RenderStateShard NO_DEPTH_TEST = plain("no_depth_test");
    public static final RenderStateShard CULL = plain("cull");
    public static final RenderStateShard NO_CULL = plain("no_cull");
    public static final RenderStateShard NO_LAYERING = plain("no_layering");
    public static final RenderStateShard VIEW_OFFSET_Z_LAYERING = plain("view_offset_z_layering");
    public static final RenderStateShard COLOR_DEPTH_WRITE = plain("color_depth_write");
    public static final RenderStateShard COLOR_WRITE = plain("color_write");
    public static final RenderStateShard MAIN_TARGET = plain("main_target");
    public static final RenderStateShard OUTLINE_TARGET = plain("outline_target");
    public static final RenderStateShard PARTICLES_TARGET = plain("particles_target");

    protected final String name;
    private final Runnable setupState;
    private final Runnable clearState;

    public RenderStateShard(String name, Runnable setupState, Runnable clearState) {
        this.name = name;
        this.setupState = setupState;
        this.clearState = clearState;
    }

    /**
     * These shards set and clear no state here; in Minecraft each of them changes render state
     * through RenderSystem, such as blending, depth test, culling, layering, write mask or output
     * target.
     */
    private static RenderStateShard plain(String name) {
        return new RenderStateShard(name, () -> { }, () -> { });
    }

    public void setupRenderState() {
        setupState.run();
    }

    public void clearRenderState() {
        clearState.run();
    }

    public static ShaderInstance boundShader() {
        return boundShader;
    }

    public static ResourceLocation boundTexture() {
        return boundTexture;
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShaderStateShard extends RenderStateShard {
        private final Optional<Supplier<ShaderInstance>> shader;

        public ShaderStateShard(Supplier<ShaderInstance> shader) {
            super("shader", () -> boundShader = shader.get(), () -> boundShader = null);
            this.shader = Optional.of(shader);
        }

        public ShaderStateShard() {
            super("no_shader", () -> boundShader = null, () -> { });
            this.shader = Optional.empty();
        }

        @Override
        public String toString() {
            return name + "[" + shader.map(Supplier::get).map(ShaderInstance::getName).orElse("none") + "]";
        }
    }

    public static class EmptyTextureStateShard extends RenderStateShard {
        public EmptyTextureStateShard(String name, Runnable setupState, Runnable clearState) {
            super(name, setupState, clearState);
        }
    }

    public static class TextureStateShard extends EmptyTextureStateShard {
        private final ResourceLocation texture;
        private final boolean blur;
        private final boolean mipmap;

        public TextureStateShard(ResourceLocation texture, boolean blur, boolean mipmap) {
            // Setup only records the location here, and blur and mipmap show up only in toString;
            // Minecraft binds the texture and applies those filter settings.
            super("texture", () -> boundTexture = texture, () -> boundTexture = null);
            this.texture = texture;
            this.blur = blur;
            this.mipmap = mipmap;
        }

        @Override
        public String toString() {
            return name + "[" + texture + (blur ? ", blur" : "") + (mipmap ? ", mipmap" : "") + "]";
        }
    }
}
