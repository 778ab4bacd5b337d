// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.renderer;

import com.google.common.collect.Lists;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;
import java.util.Optional;

/** A vertex format and mode plus the state drawing them needs. */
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
    private final boolean affectsCrumbling;
    private final boolean sortOnUpload;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize, boolean affectsCrumbling,
            boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
        this.affectsCrumbling = affectsCrumbling;
        this.sortOnUpload = sortOnUpload;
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
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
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

    public boolean affectsCrumbling() {
        return affectsCrumbling;
    }

    public boolean sortOnUpload() {
        return sortOnUpload;
    }

    /** The render type that draws this one's outline when it is glowing, if any. */
    public Optional<RenderType> outline() {
        return Optional.empty();
    }

    public boolean isOutline() {
        return false;
    }

    public enum OutlineProperty {
        NONE, IS_OUTLINE, AFFECTS_OUTLINE
    }

    /** The state shards of a composite render type; unset ones keep their defaults. */
    public static final class CompositeState {
        final EmptyTextureStateShard textureState;
        final ShaderStateShard shaderState;
        final RenderStateShard transparencyState;
        final RenderStateShard depthTestState;
        final RenderStateShard cullState;
        final RenderStateShard layeringState;
        final RenderStateShard outputState;
        final RenderStateShard writeMaskState;
        final OutlineProperty outlineProperty;
        final List<RenderStateShard> states;

        private CompositeState(CompositeStateBuilder builder, OutlineProperty outlineProperty) {
            textureState = builder.textureState;
            shaderState = builder.shaderState;
            transparencyState = builder.transparencyState;
            depthTestState = builder.depthTestState;
            cullState = builder.cullState;
            layeringState = builder.layeringState;
            outputState = builder.outputState;
            writeMaskState = builder.writeMaskState;
            this.outlineProperty = outlineProperty;
            states = List.of(textureState, shaderState, transparencyState, depthTestState, cullState, layeringState,
                outputState, writeMaskState);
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
        private Optional<RenderType> outline;

        private CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                () -> state.states.forEach(RenderStateShard::setupRenderState),
                () -> Lists.reverse(state.states).forEach(RenderStateShard::clearRenderState));
            this.state = state;
        }

        @Override
        public Optional<RenderType> outline() {
            if (outline == null) {
                outline = state.outlineProperty != OutlineProperty.AFFECTS_OUTLINE ? Optional.empty()
                    : Optional.of(create(name + "_outline", format(), mode(), bufferSize(), CompositeState.builder()
                        .setShaderState(RENDERTYPE_OUTLINE_SHADER)
                        .setTextureState(state.textureState)
                        .setCullState(state.cullState)
                        .setDepthTestState(NO_DEPTH_TEST)
                        .setOutputState(OUTLINE_TARGET)
                        .createCompositeState(OutlineProperty.IS_OUTLINE)));
            }
            return outline;
        }

        @Override
        public boolean isOutline() {
            return state.outlineProperty == OutlineProperty.IS_OUTLINE;
        }

        @Override
        public String toString() {
            return "RenderType[" + name + ":" + state + "]";
        }
    }
}
