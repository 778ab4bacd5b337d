// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Records the vertices written to it instead of filling a GPU buffer. */
public class BufferBuilder implements VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();
    private Vertex current;

    /**
     * Mode and format are ignored, so every vertex keeps whatever colour, uv and normal are set,
     * whereas Minecraft's builder skips elements its format lacks.
     */
    public BufferBuilder(VertexFormat.Mode mode, VertexFormat format) {
    }

    public List<Vertex> vertices() {
        return Collections.unmodifiableList(vertices);
    }

    @Override
    public VertexConsumer addVertex(float x, float y, float z) {
        current = new Vertex(x, y, z);
        vertices.add(current);
        return this;
    }

    @Override
    public VertexConsumer setColor(int red, int green, int blue, int alpha) {
        current.color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | blue & 0xFF;
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        current.u = u;
        current.v = v;
        return this;
    }

    @Override
    public VertexConsumer setNormal(float x, float y, float z) {
        current.normal = new float[] { x, y, z };
        return this;
    }

    public static final class Vertex {
        public final float x;
        public final float y;
        public final float z;
        public int color = 0xFFFFFFFF;
        public float u;
        public float v;
        public float[] normal;

        Vertex(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        @Override
        public String toString() {
            return String.format(Locale.ROOT, "(%.3f, %.3f, %.3f) #%08X uv(%.3f, %.3f)", x, y, z, color, u, v);
        }
    }
}
