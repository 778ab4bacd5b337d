/*
 * Renders a containment field entity as a translucent orange box with an orange line outline,
 * sized from the entity's animated interior. A client-side mod-bus listener registers this
 * renderer for the field entity type. The render offset moves drawing from the entity's
 * interpolated position to its own render position. Nothing is drawn while the animation progress
 * is zero or below. The faces go through a private render type that blends translucently, skips
 * back-face culling and writes colour only.
 */
package dev.nom.tempadaddon.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.nom.tempadaddon.Containment;
import dev.nom.tempadaddon.ContainmentFieldEntity;
import dev.nom.tempadaddon.ContainmentGeometry;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "tempad_addon", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ContainmentFieldRenderer extends EntityRenderer<ContainmentFieldEntity> {
    public ContainmentFieldRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        // Maps the FIELD entity type to this renderer's constructor, so the game builds one
        // renderer instance from the provider context.
        event.registerEntityRenderer(Containment.FIELD.get(), ContainmentFieldRenderer::new);
    }

    @Override
    public ResourceLocation getTextureLocation(ContainmentFieldEntity entity) {
        return ResourceLocation.withDefaultNamespace("textures/block/white_concrete.png");
    }

    @Override
    public Vec3 getRenderOffset(ContainmentFieldEntity entity, float partialTick) {
        // The offset is render position minus entity position. For example, an entity at (10, 64,
        // 10) with render position (10, 65, 10) gets offset (0, 1, 0), so the box is drawn one
        // block higher.
        return entity.renderPosition(partialTick).subtract(entity.getPosition(partialTick));
    }

    @Override
    public void render(ContainmentFieldEntity entity, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight) {
        float progress = entity.animationProgress(partialTick);
        // This early return also skips the base render call at the end.
        if (progress <= 0F) {
            return;
        }

        AABB local = ContainmentGeometry.animatedInterior(entity.renderDimensions(partialTick), progress);
        // The box is drawn centred on X and Z, mirrored from its maximum corner
        float minX = -(float)local.maxX;
        float maxX = (float)local.maxX;
        // Unlike X and Z, Y keeps both bounds of the interior, so the vertical span need not be
        // symmetric about the origin.
        float minY = (float)local.minY;
        float maxY = (float)local.maxY;
        float minZ = -(float)local.maxZ;
        float maxZ = (float)local.maxZ;

        VertexConsumer consumer = buffers.getBuffer(FieldRenderType.FACES);
        Matrix4f matrix = poseStack.last().pose();
        // The six quads are the -X, +X, -Y, +Y, -Z and +Z faces in that order. Culling is off, so
        // their winding does not decide which side shows.
        quad(consumer, matrix, minX, minY, minZ, minX, minY, maxZ, minX, maxY, maxZ, minX, maxY, minZ);
        quad(consumer, matrix, maxX, minY, maxZ, maxX, minY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ);
        quad(consumer, matrix, minX, minY, maxZ, minX, minY, minZ, maxX, minY, minZ, maxX, minY, maxZ);
        quad(consumer, matrix, minX, maxY, minZ, minX, maxY, maxZ, maxX, maxY, maxZ, maxX, maxY, minZ);
        quad(consumer, matrix, maxX, minY, minZ, minX, minY, minZ, minX, maxY, minZ, maxX, maxY, minZ);
        quad(consumer, matrix, minX, minY, maxZ, maxX, minY, maxZ, maxX, maxY, maxZ, minX, maxY, maxZ);

        // The outline fades in four times faster than the animation. Progress 0.1 gives alpha 0.4,
        // and any progress from 0.25 up gives full alpha.
        float edgeAlpha = Mth.clamp(progress * 4F, 0F, 1F);
        LevelRenderer.renderLineBox(poseStack, buffers.getBuffer(RenderType.lines()), minX, minY, minZ, maxX, maxY,
                maxZ, 1F, 0.66F, 0.2F, edgeAlpha);
        super.render(entity, yaw, partialTick, poseStack, buffers, packedLight);
    }

    private static void quad(VertexConsumer consumer, Matrix4f matrix, float x0, float y0, float z0, float x1, float y1,
            float z1, float x2, float y2, float z2, float x3, float y3, float z3) {
        // Every vertex gets the same colour with alpha 45 of 255, so the faces stay faint.
        consumer.addVertex(matrix, x0, y0, z0).setColor(237, 127, 0, 45);
        consumer.addVertex(matrix, x1, y1, z1).setColor(237, 127, 0, 45);
        consumer.addVertex(matrix, x2, y2, z2).setColor(237, 127, 0, 45);
        consumer.addVertex(matrix, x3, y3, z3).setColor(237, 127, 0, 45);
    }

    private static final class FieldRenderType extends RenderType {
        /**
         * The buffer size is 1536 and quads are sorted on upload. COLOR_WRITE writes colour
         * without depth, so the translucent faces do not hide one another or anything drawn after
         * them.
         */
        private static final RenderType FACES = create("tempad_addon:containment_faces",
                DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 1536, false, true,
                CompositeState.builder().setShaderState(POSITION_COLOR_SHADER)
                        .setTransparencyState(TRANSLUCENT_TRANSPARENCY).setCullState(NO_CULL)
                        .setWriteMaskState(COLOR_WRITE).createCompositeState(false));

        /**
         * The subclass exists to reach RenderType's protected create method and state constants.
         * FACES is built through create, not through this constructor.
         */
        private FieldRenderType() {
            super("unused", DefaultVertexFormat.POSITION_COLOR, VertexFormat.Mode.QUADS, 0, false, false, () -> { },
                    () -> { });
        }
    }
}
