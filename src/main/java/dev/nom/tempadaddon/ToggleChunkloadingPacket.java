/*
 * Carries one on/off flag from the client to the server and applies it to the Tempad held by the
 * player's open settings menu. register must run during payload registration so that TYPE and
 * CODEC are known. The client then sends a packet, and handle decodes it, applies it on the game
 * thread, writes the flag into the stack and syncs the menu back.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.common.registries.ModItems;
import earth.terrarium.tempad.common.registries.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ToggleChunkloadingPacket(boolean enabled) implements CustomPacketPayload {
    public static final Type<ToggleChunkloadingPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(
        TempadAddon.MOD_ID, "toggle_chunkloading"));
    /**
     * Encodes the payload as a single boolean, which is read back through the record constructor.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleChunkloadingPacket> CODEC = StreamCodec.composite(
        ByteBufCodecs.BOOL, ToggleChunkloadingPacket::enabled, ToggleChunkloadingPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar("1").playToServer(TYPE, CODEC, ToggleChunkloadingPacket::handle);
    }

    private static void handle(ToggleChunkloadingPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            // The server repeats the client's checks, so a packet that arrives with no settings
            // menu open, with the feature turned off, or for a stack without the upgrade changes
            // nothing.
            if (!(context.player().containerMenu instanceof ModMenus.SettingsMenu menu)) {
                return;
            }
            ItemStack tempad = menu.getCtx().getStack();
            if (AddonConfig.CHUNKLOADING_ENABLED.get() && tempad.is(ModItems.INSTANCE.getTempad())
                && PortalChunkloading.hasUpgrade(tempad)) {
                tempad.set(PortalChunkloading.ENABLED.get(), packet.enabled());
                // Writing the stack back into the menu context and then broadcasting sends the new
                // flag to the client's copy of the menu.
                menu.getCtx().setStack(tempad);
                menu.broadcastChanges();
            }
        });
    }
}
