// Stand-in for Minecraft (client), not its code: only what Tempad Addon calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

/** Draws the client level's entities, in world coordinates, into a buffer source. */
public class LevelRenderer {
    /** Full block and sky light. */
    public static final int FULL_BRIGHT = 0xF000F0;

    private final Minecraft minecraft;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /** The renderer of the entity's type, built from its registered provider when first needed (null if none). */
    public EntityRenderer<?> getRenderer(Entity entity) {
        return renderers.computeIfAbsent(entity.getType(),
            type -> EntityRenderers.create(type, new EntityRendererProvider.Context(minecraft.font)));
    }

    public void renderEntities(PoseStack poseStack, MultiBufferSource buffers, float partialTick) {
        if (minecraft.level == null) {
            return;
        }
        for (Entity entity : minecraft.level.entitiesForRendering()) {
            renderEntity(entity, poseStack, buffers, partialTick);
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends Entity> void renderEntity(T entity, PoseStack poseStack, MultiBufferSource buffers,
            float partialTick) {
        EntityRenderer<T> renderer = (EntityRenderer<T>) getRenderer(entity);
        if (renderer == null) {
            return;
        }
        Vec3 position = entity.getPosition(partialTick).add(renderer.getRenderOffset(entity, partialTick));
        poseStack.pushPose();
        poseStack.translate(position.x, position.y, position.z);
        renderer.render(entity, entity.getYRot(), partialTick, poseStack, buffers, FULL_BRIGHT);
        poseStack.popPose();
    }

    /** The twelve edges of a box as line segments. */
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY,
            double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        PoseStack.Pose pose = poseStack.last();
        float x0 = (float) minX;
        float y0 = (float) minY;
        float z0 = (float) minZ;
        float x1 = (float) maxX;
        float y1 = (float) maxY;
        float z1 = (float) maxZ;
        float[] ys = { y0, y1 };
        float[] zs = { z0, z1 };
        float[] xs = { x0, x1 };
        for (float y : ys) {
            for (float z : zs) {
                line(consumer, pose, x0, y, z, x1, y, z, red, green, blue, alpha);
            }
        }
        for (float x : xs) {
            for (float z : zs) {
                line(consumer, pose, x, y0, z, x, y1, z, red, green, blue, alpha);
            }
        }
        for (float x : xs) {
            for (float y : ys) {
                line(consumer, pose, x, y, z0, x, y, z1, red, green, blue, alpha);
            }
        }
    }

    private static void line(VertexConsumer consumer, PoseStack.Pose pose, float x0, float y0, float z0, float x1,
            float y1, float z1, float red, float green, float blue, float alpha) {
        float nx = Math.signum(x1 - x0);
        float ny = Math.signum(y1 - y0);
        float nz = Math.signum(z1 - z0);
        consumer.addVertex(pose, x0, y0, z0).setColor(red, green, blue, alpha).setNormal(pose, nx, ny, nz);
        consumer.addVertex(pose, x1, y1, z1).setColor(red, green, blue, alpha).setNormal(pose, nx, ny, nz);
    }
}
