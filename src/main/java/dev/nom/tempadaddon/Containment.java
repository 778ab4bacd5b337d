/*
 * Holds fixed sizing constants and registers the mod's content under the "tempad_addon" namespace:
 * one menu, the projector block and its item, the projector block entity, and the containment
 * field entity. Each entry is a deferred holder whose supplier runs only when its registry fires.
 * The item and block entity suppliers call PROJECTOR.get(), so block registration must happen
 * before theirs.
 */
package dev.nom.tempadaddon;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class Containment {
    public static final float INITIAL_SIZE = 3.0F;
    public static final float MIN_SIZE = 2.0F;
    public static final float SPEED = 0.04F;
    /**
     * Equals 1/16 of a block.
     */
    public static final double WALL_THICKNESS = 0.0625;
    public static final double MARGIN = 0.005;
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("tempad_addon");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("tempad_addon");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(
            Registries.BLOCK_ENTITY_TYPE, "tempad_addon");
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(
            Registries.ENTITY_TYPE, "tempad_addon");
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(
            Registries.MENU, "tempad_addon");

    /**
     * The client-side menu factory reads exactly one BlockPos from the opening buffer, so whatever
     * opens this menu on the server must write that position and nothing before it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<ContainmentMenu>> MENU = MENUS.register("tva_projector",
            () -> IMenuTypeExtension.create((id, inventory, buffer) -> new ContainmentMenu(id, inventory, buffer.readBlockPos())));

    /**
     * PushReaction.BLOCK stops pistons from moving or breaking the projector, and noOcclusion
     * keeps it from hiding neighbouring faces as a full cube would.
     */
    public static final DeferredBlock<ContainmentProjectorBlock> PROJECTOR = BLOCKS.register("tva_projector",
            () -> new ContainmentProjectorBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_ORANGE).strength(3.0F).noOcclusion().pushReaction(PushReaction.BLOCK)));
    /**
     * PROJECTOR.get() sits inside the supplier because the block exists only after block
     * registration has run.
     */
    public static final DeferredItem<BlockItem> PROJECTOR_ITEM = ITEMS.register("tva_projector",
            () -> new BlockItem(PROJECTOR.get(), new Item.Properties()));
    /**
     * Passing null to build means no data fixer type is attached to this block entity type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ContainmentProjectorBlockEntity>> PROJECTOR_ENTITY =
            BLOCK_ENTITIES.register("tva_projector",
                    () -> BlockEntityType.Builder.of(ContainmentProjectorBlockEntity::new, PROJECTOR.get()).build(null));

    /**
     * The field tracks to clients within 8 chunks and sends updates every tick (updateInterval 1).
     * It cannot burn, and noSummon stops it being created with the summon command. The 1×1 size
     * here is only the registered default hitbox.
     */
    public static final DeferredHolder<EntityType<?>, EntityType<ContainmentFieldEntity>> FIELD = ENTITIES.register("containment_field",
            () -> EntityType.Builder.<ContainmentFieldEntity>of(ContainmentFieldEntity::new, MobCategory.MISC)
                    .sized(1.0F, 1.0F).clientTrackingRange(8).updateInterval(1).fireImmune().noSummon()
                    .build("tempad_addon:containment_field"));

    private Containment() {}
}
