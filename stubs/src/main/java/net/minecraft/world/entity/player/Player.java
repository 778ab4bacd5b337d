// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, GameProfile gameProfile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = gameProfile;
        setUUID(gameProfile.getId());
    }

    public abstract boolean isCreative();

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    /**
     * Always false in this stub; Minecraft compares the argument with the player's permission
     * level.
     */
    public boolean hasPermissions(int level) {
        return false;
    }

    public void sendSystemMessage(Component message) {
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    /**
     * Only the item cooldowns advance here, unlike Minecraft's full player tick.
     */
    @Override
    public void tick() {
        cooldowns.tick();
    }
}
