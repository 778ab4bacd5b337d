// Stand-in for ResourcefulLib, not its code: only what Tempad Addon calls.
package com.teamresourceful.resourcefullib.common.menu;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;

public interface ContentMenuProvider<C extends MenuContent<C>> extends MenuProvider {
    C createContent(ServerPlayer player);
}
