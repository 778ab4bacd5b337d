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

public class LevelRenderer {
    public static final int FULL_BRIGHT = 0xF000F0;

    private final Minecraft minecraft;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public LevelRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // Null for a type with no registered provider.
    public EntityRenderer<?> getRenderer(Entity entity) {
        return renderers.computeIfAbsent(entity.getType(),
            type -> EntityRenderers.create(type, new EntityRendererProvider.Context()));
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
        // Every entity gets full-bright light, its current yaw and an absolute world position
        // here; Minecraft uses light from the level, yaw interpolated from the previous tick, and
        // a position relative to the camera.
        renderer.render(entity, entity.getYRot(), partialTick, poseStack, buffers, FULL_BRIGHT);
        poseStack.popPose();
    }

    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, double minX, double minY,
            double minZ, double maxX, double maxY, double maxZ, float red, float green, float blue, float alpha) {
        PoseStack.Pose pose = poseStack.last();
        float[] xs = { (float) minX, (float) maxX };
        float[] ys = { (float) minY, (float) maxY };
        float[] zs = { (float) minZ, (float) maxZ };
        for (int i = 0; i < 4; i++) {
            line(consumer, pose, xs[0], ys[i / 2], zs[i % 2], xs[1], ys[i / 2], zs[i % 2], red, green, blue, alpha);
        }
        for (int i = 0; i < 4; i++) {
            line(consumer, pose, xs[i / 2], ys[0], zs[i % 2], xs[i / 2], ys[1], zs[i % 2], red, green, blue, alpha);
        }
        for (int i = 0; i < 4; i++) {
            line(consumer, pose, xs[i / 2], ys[i % 2], zs[0], xs[i / 2], ys[i % 2], zs[1], red, green, blue, alpha);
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
