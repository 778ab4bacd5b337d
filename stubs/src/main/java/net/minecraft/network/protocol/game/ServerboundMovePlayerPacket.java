// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.network.protocol.game;

public record ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot) {
}
