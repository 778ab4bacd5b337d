// Stand-in for TEMPAD (client), not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.client.entity;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.teamresourceful.resourcefullib.common.color.Color;

import earth.terrarium.tempad.api.sizing.TimedoorPlacementSettings;
import earth.terrarium.tempad.client.ShaderModBridge;
import earth.terrarium.tempad.client.TempadClient;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector2i;

// With a shader pack on, each face is drawn with a texture of its size.
public class TimedoorRenderer extends EntityRenderer<TimedoorEntity> {
    public static final int PIXELS_PER_BLOCK = 16;
    private static final int OPENING_TICKS = 10;
    private static final int CLOSING_TICKS = 15;
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("tempad",
        "textures/entity/timedoor.png");

    private final Map<Vector2i, ResourceLocation> faceTextures = new HashMap<>();

    public TimedoorRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation getTextureLocation(TimedoorEntity entity) {
        return TEXTURE;
    }

    @Override
    public void render(TimedoorEntity entity, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffers, int packedLight) {
        float percent = openness(entity, partialTick);
        if (percent > 0F) {
            TimedoorPlacementSettings sizing = entity.getSizing();
            float halfWidth = sizing.widthAtPercent(percent) / 2F;
            float height = sizing.heightAtPercent(percent);
            float halfDepth = sizing.depthAtPercent(percent) / 2F;
            Color color = entity.getColor();
            poseStack.pushPose();
            poseStack.mulPose(new Quaternionf().rotationY((float) Math.toRadians(-yaw)));
            Matrix4f pose = poseStack.last().pose();
            boolean shaders = ShaderModBridge.INSTANCE.getShadersEnabled();
            for (BoxFace face : BoxFace.values()) {
                RenderType type = shaders ? TempadClient.INSTANCE.renderType(registerFaceTexture(sizing, face))
                    : TempadClient.INSTANCE.getTimedoorRenderType();
                face.draw(buffers.getBuffer(type), pose, halfWidth, height, halfDepth, color);
            }
            poseStack.popPose();
        }
        super.render(entity, yaw, partialTick, poseStack, buffers, packedLight);
    }

    // 0 when shut, 1 when fully open: opening over the first ticks, closing over the last ones.
    private static float openness(TimedoorEntity entity, float partialTick) {
        float opening = Math.min(1F, (entity.tickCount + partialTick) / OPENING_TICKS);
        int closing = entity.getClosingTime();
        if (closing < 0 || closing > CLOSING_TICKS) {
            return opening;
        }
        return Math.max(0F, Math.min(opening, (closing - partialTick) / CLOSING_TICKS));
    }

    public ResourceLocation registerFaceTexture(TimedoorPlacementSettings sizing, BoxFace face) {
        Vector2i size = face.getDimensions(sizing);
        return faceTextures.computeIfAbsent(size, key -> {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("tempad",
                "timedoor_face/" + key.x + "x" + key.y);
            Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(texture(sizing, face)));
            return id;
        });
    }

    // A solid one pixel rim round a translucent inside, white so the vertex colour tints it.
    public NativeImage texture(TimedoorPlacementSettings sizing, BoxFace face) {
        Vector2i size = face.getDimensions(sizing);
        NativeImage image = new NativeImage(size.x, size.y, true);
        image.fillRect(0, 0, size.x, size.y, 0xFFFFFFFF);
        if (size.x > 2 && size.y > 2) {
            image.fillRect(1, 1, size.x - 2, size.y - 2, 0x99FFFFFF);
        }
        return image;
    }

    // In the door's own frame: X across, Y up, Z through.
    public enum BoxFace {
        FRONT, BACK, LEFT, RIGHT, TOP, BOTTOM;

        // In pixels, when the door is fully open.
        public Vector2i getDimensions(TimedoorPlacementSettings sizing) {
            float width = sizing.widthAtPercent(1F);
            float height = sizing.heightAtPercent(1F);
            float depth = sizing.depthAtPercent(1F);
            return switch (this) {
                case FRONT, BACK -> new Vector2i(pixels(width), pixels(height));
                case LEFT, RIGHT -> new Vector2i(pixels(depth), pixels(height));
                case TOP, BOTTOM -> new Vector2i(pixels(width), pixels(depth));
            };
        }

        private static int pixels(float blocks) {
            return Math.max(1, Math.round(blocks * PIXELS_PER_BLOCK));
        }

        void draw(VertexConsumer consumer, Matrix4f pose, float x, float height, float z, Color color) {
            float[][] corners = switch (this) {
                case FRONT -> new float[][] { { -x, 0, z }, { x, 0, z }, { x, height, z }, { -x, height, z } };
                case BACK -> new float[][] { { x, 0, -z }, { -x, 0, -z }, { -x, height, -z }, { x, height, -z } };
                case LEFT -> new float[][] { { -x, 0, -z }, { -x, 0, z }, { -x, height, z }, { -x, height, -z } };
                case RIGHT -> new float[][] { { x, 0, z }, { x, 0, -z }, { x, height, -z }, { x, height, z } };
                case TOP -> new float[][] { { -x, height, z }, { x, height, z }, { x, height, -z }, { -x, height, -z } };
                case BOTTOM -> new float[][] { { -x, 0, -z }, { x, 0, -z }, { x, 0, z }, { -x, 0, z } };
            };
            float[][] uvs = { { 0, 1 }, { 1, 1 }, { 1, 0 }, { 0, 0 } };
            for (int i = 0; i < 4; i++) {
                consumer.addVertex(pose, corners[i][0], corners[i][1], corners[i][2])
                    .setUv(uvs[i][0], uvs[i][1])
                    .setColor(color.getIntRed(), color.getIntGreen(), color.getIntBlue(), 0xFF);
            }
        }
    }
}
