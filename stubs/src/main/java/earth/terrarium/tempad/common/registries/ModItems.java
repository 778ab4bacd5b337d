// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.registries;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tempad");
    public static final ModItems INSTANCE = new ModItems();

    private final Item tempad = new Item(new Item.Properties());

    private ModItems() {
        ITEMS.register("tempad", () -> tempad);
    }

    public Item getTempad() {
        return tempad;
    }
}
