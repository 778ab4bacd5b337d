// Stand-in for TEMPAD (client), not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import earth.terrarium.tempad.client.entity.TimedoorRenderer;
import earth.terrarium.tempad.client.screen.tempad.SettingsScreen;
import earth.terrarium.tempad.common.registries.ModEntities;
import earth.terrarium.tempad.common.registries.ModMenus;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "tempad", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class TempadClient {
    public static final TempadClient INSTANCE = new TempadClient();

    private final ShaderInstance timedoorShader = new ShaderInstance("tempad:timedoor");
    private final Map<ResourceLocation, RenderType> renderTypes = new HashMap<>();
    private RenderType timedoorRenderType;

    private TempadClient() {
    }

    public ShaderInstance getTimedoorShader() {
        return timedoorShader;
    }

    public RenderType getTimedoorRenderType() {
        if (timedoorRenderType == null) {
            timedoorRenderType = RenderType.create("tempad:timedoor", DefaultVertexFormat.POSITION_TEX_COLOR,
                VertexFormat.Mode.QUADS, 256, false, true, RenderType.CompositeState.builder()
                    .setShaderState(new RenderStateShard.ShaderStateShard(this::getTimedoorShader))
                    .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                    .setCullState(RenderStateShard.NO_CULL)
                    .createCompositeState(false));
        }
        return timedoorRenderType;
    }

    // With a shader pack on the timedoor is drawn with a texture, one render type per texture.
    public RenderType renderType(ResourceLocation texture) {
        return renderTypes.computeIfAbsent(texture, location -> RenderType.create("tempad:timedoor_textured",
            DefaultVertexFormat.POSITION_TEX_COLOR, VertexFormat.Mode.QUADS, 256, false, true,
            RenderType.CompositeState.builder()
                .setShaderState(new RenderStateShard.ShaderStateShard(GameRenderer::getPositionTexColorShader))
                .setTextureState(new RenderStateShard.TextureStateShard(location, false, false))
                .setTransparencyState(RenderStateShard.TRANSLUCENT_TRANSPARENCY)
                .setCullState(RenderStateShard.NO_CULL)
                .createCompositeState(false)));
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.INSTANCE.getTIMEDOOR(), TimedoorRenderer::new);
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        event.register(ModMenus.INSTANCE.getSETTINGS(), SettingsScreen::new);
    }
}
