// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.inventory;

public interface ContainerSynchronizer {
    void sendDataChange(AbstractContainerMenu menu, int index, int value);
}
