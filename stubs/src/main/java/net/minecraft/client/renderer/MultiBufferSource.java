// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/**
 * BufferSource's drawn() list and the Batch record exist only in this stub; Minecraft's
 * BufferSource draws its buffers and keeps no record of past draws.
 */
public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    // endBatch() "draws": it sets each type's state up, records a Batch with what that state bound, and clears it.
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> pending = new LinkedHashMap<>();
        private final List<Batch> drawn = new ArrayList<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return pending.computeIfAbsent(renderType, type -> new BufferBuilder(type.mode(), type.format()));
        }

        public void endBatch() {
            for (Map.Entry<RenderType, BufferBuilder> entry : pending.entrySet()) {
                RenderType type = entry.getKey();
                BufferBuilder buffer = entry.getValue();
                if (buffer.vertices().isEmpty()) {
                    continue;
                }
                type.setupRenderState();
                drawn.add(new Batch(type, RenderStateShard.boundShader(), RenderStateShard.boundTexture(),
                    List.copyOf(buffer.vertices())));
                type.clearRenderState();
            }
            pending.clear();
        }

        public List<Batch> drawn() {
            return Collections.unmodifiableList(drawn);
        }
    }

    record Batch(RenderType type, ShaderInstance shader, ResourceLocation texture, List<BufferBuilder.Vertex> vertices) {
        @Override
        public String toString() {
            return type + " shader=" + (shader == null ? "none" : shader.getName()) + " texture=" + texture
                + " vertices=" + vertices.size();
        }
    }
}
