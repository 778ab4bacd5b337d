// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.inventory;

/** Where a server menu sends its changed data slots: the client's copy of the menu. */
public interface ContainerSynchronizer {
    void sendDataChange(AbstractContainerMenu menu, int index, int value);
}
