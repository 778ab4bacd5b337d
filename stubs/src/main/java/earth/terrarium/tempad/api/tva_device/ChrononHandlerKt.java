// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.tva_device;

import earth.terrarium.tempad.api.ActionType;
import earth.terrarium.tempad.common.registries.ModComponents;
import earth.terrarium.tempad.common.registries.ModItems;
import net.minecraft.world.item.ItemStack;

public final class ChrononHandlerKt {
    public static final int TEMPAD_CAPACITY = 10_000;

    private ChrononHandlerKt() {
    }

    /** The stack's chronons, kept in its {@code tempad:chronons} component; null for a stack that holds none. */
    public static ChrononHandler getChronons(ItemStack stack) {
        if (stack == null || !stack.is(ModItems.INSTANCE.getTempad())) return null;
        return new StackChronons(stack, TEMPAD_CAPACITY);
    }

    private record StackChronons(ItemStack stack, int capacity) implements ChrononHandler {
        @Override
        public int getContent() {
            return Math.max(0, Math.min(capacity, stack.getOrDefault(ModComponents.CHRONONS, 0)));
        }

        @Override
        public int getCapacity() {
            return capacity;
        }

        @Override
        public int insert(int amount, ActionType action) {
            int content = getContent();
            int inserted = Math.max(0, Math.min(amount, capacity - content));
            if (action == ActionType.Execute && inserted > 0) stack.set(ModComponents.CHRONONS, content + inserted);
            return inserted;
        }

        @Override
        public int extract(int amount, ActionType action) {
            int content = getContent();
            int extracted = Math.max(0, Math.min(amount, content));
            if (action == ActionType.Execute && extracted > 0) stack.set(ModComponents.CHRONONS, content - extracted);
            return extracted;
        }
    }
}
