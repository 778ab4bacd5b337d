/*
 * Places a block that owns a ContainmentProjectorBlockEntity, records the placing player as its
 * owner, and opens ContainmentMenu when the block is used without an item action. Both setPlacedBy
 * and useWithoutItem look up the block entity at the same position, so each acts only when a
 * ContainmentProjectorBlockEntity is there. Otherwise placement leaves no owner and use passes.
 * The control check comes before the menu is opened.
 */
package dev.nom.tempadaddon;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public final class ContainmentProjectorBlock extends Block implements EntityBlock {
    public ContainmentProjectorBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ContainmentProjectorBlockEntity(pos, state);
    }

    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        super.setPlacedBy(level, pos, state, placer, stack);
        // Only a player placer becomes the owner; any other living entity that places the block
        // leaves the owner unset.
        if (placer instanceof Player && level.getBlockEntity(pos) instanceof ContainmentProjectorBlockEntity projector) {
            projector.setOwner(placer.getUUID());
        }
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        // PASS lets the interaction fall through when there is no projector here or this player
        // may not control it.
        if (!(level.getBlockEntity(pos) instanceof ContainmentProjectorBlockEntity projector) || !projector.canControl(player)) {
            return InteractionResult.PASS;
        }
        if (player instanceof ServerPlayer serverPlayer) {
            // The menu opens only on the server side; the extra buffer carries the position to the
            // client so both sides build ContainmentMenu for the same block.
            serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, ignored) -> new ContainmentMenu(id, inventory, pos),
                    Component.translatable("block.tempad_addon.tva_projector")), buffer -> buffer.writeBlockPos(pos));
        }
        // sidedSuccess gives SUCCESS on the client, so the hand swings, and CONSUME on the server.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }
}
