// Stand-in for ResourcefulLib, not its code: only what Tempad Addon calls.
package com.teamresourceful.resourcefullib.common.menu;

import java.util.Optional;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

public final class MenuContentHelper {
    private MenuContentHelper() {
    }

    public static <T extends AbstractContainerMenu, C extends MenuContent<C>> MenuType<T> create(
            MenuContentFactory<T, C> factory, MenuContentSerializer<C> serializer) {
        return IMenuTypeExtension.create((id, inventory, buffer) -> factory.create(id, inventory,
                buffer == null ? Optional.empty() : Optional.ofNullable(serializer.from(buffer))));
    }

    public static <C extends MenuContent<C>> void open(ServerPlayer player, ContentMenuProvider<C> provider) {
        C content = provider.createContent(player);
        player.openMenu(provider, buffer -> content.serializer().to(buffer, content));
    }

    @FunctionalInterface
    public interface MenuContentFactory<T extends AbstractContainerMenu, C extends MenuContent<C>> {
        T create(int id, Inventory inventory, Optional<C> content);
    }
}
