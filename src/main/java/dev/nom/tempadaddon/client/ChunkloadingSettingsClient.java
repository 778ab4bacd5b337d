/*
 * Adds a chunkloading on/off button to Tempad's settings screen on the client and sends each
 * toggle to the server as a ToggleChunkloadingPacket. onScreenInit runs after a screen builds its
 * widgets. It adds the button only when the feature is enabled and the open Tempad has the
 * upgrade. The button starts from the flag stored on the stack and then keeps its own copy.
 */
package dev.nom.tempadaddon.client;

import dev.nom.tempadaddon.AddonConfig;
import dev.nom.tempadaddon.PortalChunkloading;
import dev.nom.tempadaddon.TempadAddon;
import dev.nom.tempadaddon.ToggleChunkloadingPacket;

import earth.terrarium.tempad.client.screen.tempad.SettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = TempadAddon.MOD_ID, value = Dist.CLIENT)
public final class ChunkloadingSettingsClient {
    private ChunkloadingSettingsClient() {
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (event.getScreen() instanceof SettingsScreen screen && AddonConfig.CHUNKLOADING_ENABLED.get()
            && PortalChunkloading.hasUpgrade(screen.getMenu().getCtx().getStack())) {
            // The button sits 7 and 73 pixels from the screen's local corner. Its starting state
            // is read from the stack each time the screen initialises, so a rebuilt screen shows
            // the stored flag rather than the last local value.
            event.addListener(new ToggleButton(screen.getLocalLeft() + 7, screen.getLocalTop() + 73,
                PortalChunkloading.enabled(screen.getMenu().getCtx().getStack())));
        }
    }

    private static final class ToggleButton extends AbstractButton {
        /**
         * Local copy of the flag. It changes on press without waiting for the server, which
         * ignores the request if its own checks fail.
         */
        private boolean enabled;

        private ToggleButton(int x, int y, boolean enabled) {
            super(x, y, 184, 18, Component.empty());
            this.enabled = enabled;
            setTooltip(Tooltip.create(Component.translatable("screen.tempad_addon.chunkloading_tooltip")));
            updateLabel();
        }

        private void updateLabel() {
            setMessage(Component.translatable(enabled
                ? "screen.tempad_addon.chunkloading_on"
                : "screen.tempad_addon.chunkloading_off"));
        }

        @Override
        public void onPress() {
            // Flips and relabels first, then sends the new value, so the label shows the requested
            // state at once.
            enabled = !enabled;
            updateLabel();
            PacketDistributor.sendToServer(new ToggleChunkloadingPacket(enabled));
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput output) {
            defaultButtonNarrationText(output);
        }

        @Override
        protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            TempadButtonStyle.render(graphics, Minecraft.getInstance().font, this);
        }
    }
}
