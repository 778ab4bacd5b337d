/*
 * Builds a portal render type for one texture out of two vanilla render types. The body is
 * translucent, unculled and drawn to the particles target with the tempad timedoor shader. The
 * outline draws the same texture to the outline target without a depth test. The wrapper takes the
 * body's format, mode, buffer size and state setup and clear, and returns the outline type from
 * outline().
 */
package dev.nom.tempadaddon.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import earth.terrarium.tempad.client.TempadClient;

import java.util.Optional;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Portal render type with a matching outline-buffer variant. */
final class PortalRenderTypes extends RenderType {
    private final Optional<RenderType> outline;

    private PortalRenderTypes(RenderType body, RenderType outline) {
        // Passes false for crumbling and true for upload sorting, matching the translucent body.
        super("tempad_addon:timedoor", body.format(), body.mode(), body.bufferSize(), false, true,
                body::setupRenderState, body::clearRenderState);
        this.outline = Optional.of(outline);
    }

    static RenderType create(ResourceLocation texture) {
        var body = RenderType.create("tempad_addon:timedoor_body",
                DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS, 256, false, true,
                CompositeState.builder()
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
                        .setCullState(NO_CULL)
                        .setLayeringState(NO_LAYERING)
                        .setShaderState(new ShaderStateShard(PortalRenderTypes::shader))
                        .setTextureState(new TextureStateShard(texture, false, true))
                        .setOutputState(PARTICLES_TARGET)
                        .createCompositeState(OutlineProperty.NONE));
        var outline = RenderType.create("tempad_addon:timedoor_outline",
                DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS, 1536,
                CompositeState.builder()
                        .setShaderState(RENDERTYPE_OUTLINE_SHADER)
                        .setTextureState(new TextureStateShard(texture, false, false))
                        .setCullState(NO_CULL)
                        .setDepthTestState(NO_DEPTH_TEST)
                        .setOutputState(OUTLINE_TARGET)
                        .createCompositeState(OutlineProperty.IS_OUTLINE));
        return new PortalRenderTypes(body, outline);
    }

    /**
     * Uses the tempad timedoor shader when it is loaded. Otherwise it falls back to the vanilla
     * position-tex-color shader, which fits the body's POSITION_TEX_COLOR format.
     */
    private static ShaderInstance shader() {
        var shader = TempadClient.INSTANCE.getTimedoorShader();
        return shader != null ? shader : GameRenderer.getPositionTexColorShader();
    }

    @Override
    public Optional<RenderType> outline() {
        return outline;
    }
}
