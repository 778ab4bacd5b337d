// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Per-player item cooldowns, counted in ticks of the player's own clock. */
public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int tickCount;

    public void tick() {
        tickCount++;
        ends.values().removeIf(end -> end <= tickCount);
    }

    public void addCooldown(Item item, int ticks) {
        ends.put(item, tickCount + ticks);
    }

    public boolean isOnCooldown(Item item) {
        return ends.containsKey(item);
    }
}
