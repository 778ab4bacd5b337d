// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.renderer;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.Optional;

public abstract class RenderType extends RenderStateShard {
    private static final RenderType LINES = create("lines", DefaultVertexFormat.POSITION_COLOR_NORMAL,
        VertexFormat.Mode.LINES, 1536, CompositeState.builder()
            .setShaderState(RENDERTYPE_LINES_SHADER)
            .setLayeringState(VIEW_OFFSET_Z_LAYERING)
            .setTransparencyState(TRANSLUCENT_TRANSPARENCY)
            .setCullState(NO_CULL)
            .createCompositeState(false));

    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    public static RenderType lines() {
        return LINES;
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            CompositeState state) {
        return create(name, format, mode, bufferSize, false, false, state);
    }

    public static RenderType create(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        // affectsCrumbling and sortOnUpload are dropped here and always become false, while
        // Minecraft's composite type keeps both and reports them.
        return new CompositeRenderType(name, format, mode, bufferSize, state);
    }

    public VertexFormat format() {
        return format;
    }

    public VertexFormat.Mode mode() {
        return mode;
    }

    public int bufferSize() {
        return bufferSize;
    }

    public Optional<RenderType> outline() {
        // Always empty in this stub, while Minecraft's composite types with an outline property
        // give an outline render type.
        return Optional.empty();
    }

    public enum OutlineProperty {
        NONE, IS_OUTLINE, AFFECTS_OUTLINE
    }

    // Unset shards keep their defaults.
    public static final class CompositeState {
        final OutlineProperty outlineProperty;
        final List<RenderStateShard> states;

        private CompositeState(CompositeStateBuilder builder, OutlineProperty outlineProperty) {
            this.outlineProperty = outlineProperty;
            // Only eight shards are kept, while Minecraft's composite state also holds lightmap,
            // overlay, line and further shards.
            states = List.of(builder.textureState, builder.shaderState, builder.transparencyState,
                builder.depthTestState, builder.cullState, builder.layeringState, builder.outputState,
                builder.writeMaskState);
        }

        public static CompositeStateBuilder builder() {
            return new CompositeStateBuilder();
        }

        @Override
        public String toString() {
            return states + (outlineProperty == OutlineProperty.NONE ? "" : " " + outlineProperty);
        }

        public static final class CompositeStateBuilder {
            private EmptyTextureStateShard textureState = NO_TEXTURE;
            private ShaderStateShard shaderState = NO_SHADER;
            private RenderStateShard transparencyState = NO_TRANSPARENCY;
            private RenderStateShard depthTestState = LEQUAL_DEPTH_TEST;
            private RenderStateShard cullState = CULL;
            private RenderStateShard layeringState = NO_LAYERING;
            private RenderStateShard outputState = MAIN_TARGET;
            private RenderStateShard writeMaskState = COLOR_DEPTH_WRITE;

            private CompositeStateBuilder() {
            }

            public CompositeStateBuilder setTextureState(EmptyTextureStateShard state) {
                textureState = state;
                return this;
            }

            public CompositeStateBuilder setShaderState(ShaderStateShard state) {
                shaderState = state;
                return this;
            }

            public CompositeStateBuilder setTransparencyState(RenderStateShard state) {
                transparencyState = state;
                return this;
            }

            public CompositeStateBuilder setDepthTestState(RenderStateShard state) {
                depthTestState = state;
                return this;
            }

            public CompositeStateBuilder setCullState(RenderStateShard state) {
                cullState = state;
                return this;
            }

            public CompositeStateBuilder setLayeringState(RenderStateShard state) {
                layeringState = state;
                return this;
            }

            public CompositeStateBuilder setOutputState(RenderStateShard state) {
                outputState = state;
                return this;
            }

            public CompositeStateBuilder setWriteMaskState(RenderStateShard state) {
                writeMaskState = state;
                return this;
            }

            public CompositeState createCompositeState(boolean affectsOutline) {
                return createCompositeState(affectsOutline ? OutlineProperty.AFFECTS_OUTLINE : OutlineProperty.NONE);
            }

            public CompositeState createCompositeState(OutlineProperty outlineProperty) {
                return new CompositeState(this, outlineProperty);
            }
        }
    }

    private static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        private CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                CompositeState state) {
            super(name, format, mode, bufferSize, false, false,
                () -> state.states.forEach(RenderStateShard::setupRenderState),
                () -> Lists.reverse(state.states).forEach(RenderStateShard::clearRenderState));
            this.state = state;
        }

        @Override
        public String toString() {
            return "RenderType[" + name + ":" + state + "]";
        }
    }
}
