/*
 * Caches one dynamic texture and render type per portal face size, but only while shaders are
 * enabled, and frees them once no portal uses them. Renderers call getOrCreate to get a texture
 * id, which records the sizing as a user of that face size, and later look up its render type
 * through renderType. Each client tick gathers the sizings of living timedoor entities in the
 * level and drops every texture whose size no remaining sizing references. Unloading a client
 * level clears all users, which frees every texture.
 */
package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.ScalablePortalSizing;

import earth.terrarium.tempad.client.ShaderModBridge;
import earth.terrarium.tempad.client.entity.TimedoorRenderer;
import earth.terrarium.tempad.common.entity.TimedoorEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

import org.joml.Vector2i;

@EventBusSubscriber(modid = "tempad_addon", value = Dist.CLIENT)
public final class PortalTextureCache {
    /**
     * Faces with equal width and height share one texture, whichever sizing asked for them.
     */
    private record TextureKey(int width, int height) {}

    private static final Map<TextureKey, ResourceLocation> TEXTURES = new HashMap<>();
    private static final Map<ResourceLocation, RenderType> RENDER_TYPES = new HashMap<>();
    /**
     * Face sizes each sizing has asked for, read by releaseUnused to decide which textures are
     * still in use.
     */
    private static final Map<ScalablePortalSizing, Set<TextureKey>> USERS = new HashMap<>();

    private PortalTextureCache() {}

    public static ResourceLocation getOrCreate(final TimedoorRenderer renderer, final ScalablePortalSizing sizing, final TimedoorRenderer.BoxFace face) {
        // A null result means shaders are off, and nothing is cached or registered.
        if (!ShaderModBridge.INSTANCE.getShadersEnabled()) return null;
        final Vector2i dimensions = face.getDimensions(sizing);
        final TextureKey key = new TextureKey(dimensions.x, dimensions.y);
        // The sizing is recorded as a user even when the texture already exists, so a cached size
        // stays alive while any sizing needs it.
        USERS.computeIfAbsent(sizing, ignored -> new HashSet<>()).add(key);
        // Only the first request for a size builds the image, using that caller's sizing, for
        // example a 3 by 5 face becomes "portal_faces/3_5"; later sizings with the same size reuse
        // it.
        return TEXTURES.computeIfAbsent(key, ignored -> {
            final ResourceLocation id = ResourceLocation.fromNamespaceAndPath("tempad_addon",
                    "portal_faces/" + key.width() + '_' + key.height());
            Minecraft.getInstance().getTextureManager().register(id, new DynamicTexture(renderer.texture(sizing, face)));
            RENDER_TYPES.put(id, PortalRenderTypes.create(id));
            return id;
        });
    }

    /**
     * Returns null for an id that was never created or has since been released.
     */
    public static RenderType renderType(final ResourceLocation texture) {
        return RENDER_TYPES.get(texture);
    }

    @SubscribeEvent
    public static void onClientTick(final ClientTickEvent.Post event) {
        if (TEXTURES.isEmpty()) return;
        final Minecraft minecraft = Minecraft.getInstance();
        final Set<ScalablePortalSizing> active = new HashSet<>();
        if (minecraft.level != null) {
            for (final Entity entity : minecraft.level.entitiesForRendering()) {
                if (entity instanceof final TimedoorEntity portal
                        && portal.isAlive()
                        && portal.getSizing() instanceof final ScalablePortalSizing sizing) {
                    active.add(sizing);
                }
            }
        }
        releaseUnused(active);
    }

    @SubscribeEvent
    public static void onLevelUnload(final LevelEvent.Unload event) {
        if (event.getLevel().isClientSide()) releaseUnused(Set.of());
    }

    private static void releaseUnused(final Set<ScalablePortalSizing> active) {
        if (TEXTURES.isEmpty()) return;
        // Sizings that are no longer active stop counting as users before the used sizes are
        // gathered.
        USERS.keySet().removeIf(sizing -> !active.contains(sizing));
        final Set<TextureKey> used = new HashSet<>();
        USERS.values().forEach(used::addAll);
        TEXTURES.entrySet().removeIf(entry -> {
            if (used.contains(entry.getKey())) return false;
            final ResourceLocation texture = entry.getValue();
            // The render type is removed along with the texture, so a stale id cannot get a render
            // type for a released texture.
            RENDER_TYPES.remove(texture);
            Minecraft.getInstance().getTextureManager().release(texture);
            return true;
        });
    }
}
