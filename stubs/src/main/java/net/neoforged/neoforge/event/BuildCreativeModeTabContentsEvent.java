// Stand-in for NeoForge, not its code: only what Tempad Addon calls.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on each mod bus once per creative tab; the items accepted are that tab's contents, in order. */
public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<Item> entries;

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey, List<Item> entries) {
        this.tabKey = tabKey;
        this.entries = entries;
    }

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this(tabKey, new ArrayList<>());
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public void accept(ItemLike item) {
        Item accepted = Objects.requireNonNull(item.asItem(), "item");
        if (entries.contains(accepted)) {
            throw new IllegalArgumentException(accepted + " is already in tab " + tabKey.location());
        }
        entries.add(accepted);
    }

    /** The tab's contents so far. */
    public List<Item> getEntries() {
        return Collections.unmodifiableList(entries);
    }
}
