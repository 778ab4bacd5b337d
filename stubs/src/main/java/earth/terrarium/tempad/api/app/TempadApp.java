// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.api.app;

import com.teamresourceful.resourcefullib.common.menu.ContentMenuProvider;
import com.teamresourceful.resourcefullib.common.menu.MenuContentHelper;
import earth.terrarium.tempad.common.apps.AppContent;
import net.minecraft.server.level.ServerPlayer;

public interface TempadApp<T extends AppContent<T>> extends ContentMenuProvider<T> {
    default void openMenu(ServerPlayer player) {
        MenuContentHelper.open(player, this);
    }
}
