// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    private int previous;

    public abstract int get();

    public abstract void set(int value);

    public static DataSlot forContainer(ContainerData data, int index) {
        return new DataSlot() {
            @Override
            public int get() {
                return data.get(index);
            }

            @Override
            public void set(int value) {
                data.set(index, value);
            }
        };
    }

    /** True when the value changed since the last check. */
    public boolean checkAndClearUpdateFlag() {
        int current = get();
        boolean changed = current != previous;
        previous = current;
        return changed;
    }
}
