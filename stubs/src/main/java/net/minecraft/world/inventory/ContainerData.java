// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.inventory;

public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
