/*
 * Container menu for one projector block position that keeps the client's view of the projector in
 * step and carries out the client's numbered actions. On the server its eleven data slots read the
 * projector's size and offset (from the live field if there is one, otherwise from the saved
 * settings), the field state, the live size and the last feedback code; on the client they fill
 * the values array read through value and state. execute checks that the player still has this
 * menu open and may control the projector. It then configures or activates the projector, releases
 * its field, or changes the field's size, offset or motion, and broadcasts changes so the slots
 * resync.
 */
package dev.nom.tempadaddon;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

public final class ContainmentMenu extends AbstractContainerMenu {
    /**
     * SET_AXIS uses codes 6-8, STEP_AXIS 10-21 (four steps for each of three axes), SET_OFFSET
     * 22-24 and STEP_OFFSET 26-37; codes 9 and 25 reach the motion switch's default and do
     * nothing.
     */
    public static final int APPLY = 0, OPEN = 1, SHRINK = 2, STOP = 3, EXPAND = 4, RELEASE = 5,
        SET_AXIS = 6, STEP_AXIS = 10, SET_OFFSET = 22, STEP_OFFSET = 26;
    private final BlockPos pos;
    private final Inventory inventory;
    /**
     * Slot values are in hundredths of a block, so the 300 defaults read as 3.00 until the first
     * sync overwrites them.
     */
    private final int[] values = {300, 300, 300, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Feedback code: 0 means nothing, 1 means settings applied, and 2-6 match the activation error
     * list in execute, with 6 also used for any error that is not recognised.
     */
    private int feedback;

    public ContainmentMenu(int id, Inventory inventory, BlockPos pos) {
        super(Containment.MENU.get(), id);
        this.inventory = inventory;
        this.pos = pos.immutable();
        for (int i = 0; i < values.length; i++) {
            // Copied into a per-iteration local so the anonymous slot can capture it.
            int index = i;
            addDataSlot(new DataSlot() {
                // Slots 0-2 size, 3-5 offset, 6 state, 7-9 live size, 10 feedback
                @Override
                public int get() {
                    var projector = projector();
                    // The client, or a server that has lost its projector, serves the last synced
                    // or default value.
                    if (inventory.player.level().isClientSide || projector == null) {
                        return values[index];
                    }
                    var field = projector.field();
                    // The live size is scaled to hundredths and rounded, e.g. an x size of 3.456
                    // is sent as 346.
                    if (index < 3 && field != null) {
                        var size = field.dimensions();
                        return (int) Math.round((index == 0 ? size.x : index == 1 ? size.y : size.z) * 100);
                    }
                    if (index < 6 && field != null) {
                        var offset = field.offsets();
                        return (int) Math.round((index == 3 ? offset.x : index == 4 ? offset.y : offset.z) * 100);
                    }
                    // Without a field, slots 0-5 fall back to the projector's stored settings in
                    // the same order.
                    if (index < 6) {
                        return projector.settings().value(index);
                    }
                    if (index == 10) {
                        return feedback;
                    }
                    if (index == 6) {
                        // 0 means no field and 4 means translating; any other motion code is
                        // shifted up by 2.
                        return field == null ? 0 : field.isTranslating() ? 4 : field.motion() + 2;
                    }
                    // Slots 7-9 carry the live size only while a field exists and read 0
                    // otherwise.
                    if (field == null) {
                        return 0;
                    }
                    var size = field.dimensions();
                    return (int) Math.round((index == 7 ? size.x : index == 8 ? size.y : size.z) * 100);
                }

                @Override
                public void set(int value) {
                    // Called when the client receives a synced value, so it only feeds the
                    // client-side cache.
                    values[index] = value;
                }
            });
        }
    }

    private ContainmentProjectorBlockEntity projector() {
        return inventory.player.level().getBlockEntity(pos) instanceof ContainmentProjectorBlockEntity block ? block : null;
    }

    public int value(int index) {
        return values[index];
    }

    public int state() {
        return values[6];
    }

    @Override
    public boolean stillValid(Player player) {
        var projector = projector();
        // 64 is the squared distance, so the player must be within 8 blocks of the block's centre.
        return player == inventory.player
            && player.distanceToSqr(pos.getCenter()) <= 64
            && projector != null
            && !projector.isRemoved()
            && projector.canControl(player);
    }

    public void execute(Player player, int action, ContainmentSettings configuration) {
        // Rejects actions from players who no longer have this menu open or are out of range.
        if (player.containerMenu != this || !stillValid(player)) {
            return;
        }
        var projector = projector();
        if (projector == null) {
            return;
        }
        // Cleared first so that an action returning early leaves no stale feedback code.
        feedback = 0;
        if (action == APPLY || action == OPEN) {
            // Fails on invalid settings or while a field is already live, and returns without
            // broadcasting.
            if (!projector.configure(configuration)) {
                return;
            }
            if (action == OPEN) {
                var error = projector.activate();
                if (error != null) {
                    var messages = new String[] {"unloaded", "overlap", "obstructed", "capture_limit", "failed"};
                    feedback = 6;
                    for (int i = 0; i < messages.length; i++) {
                        // Errors are matched by comparing translatable components, e.g. an overlap
                        // error matches index 1 and gives feedback 3.
                        if (error.equals(Component.translatable("message.tempad_addon.containment_" + messages[i]))) {
                            feedback = i + 2;
                        }
                    }
                }
            } else {
                feedback = 1;
            }
        } else if (action == RELEASE) {
            projector.release();
        } else {
            var field = projector.field();
            if (field == null) {
                return;
            }
            if (action >= SET_AXIS && action < SET_AXIS + 3) {
                var axis = action - SET_AXIS;
                // For example, SET_AXIS + 1 sets axis 1 to configuration.value(1) / 100.
                if (!configuration.valid()) {
                    return;
                }
                field.requestAxis(axis, configuration.value(axis) / 100.0, false);
                broadcastChanges();
                return;
            }
            // Step codes: code / 4 is the axis, bit 1 the sign, bit 0 a full or tenth step
            if (action >= STEP_AXIS && action < SET_OFFSET) {
                var code = action - STEP_AXIS;
                // Example: action 15 gives code 5, so axis 1, sign -1 (5 % 4 = 1) and step 0.1
                // (odd), a request of -0.1 on axis 1.
                field.requestAxis(code / 4, (code % 4 < 2 ? -1 : 1) * (code % 2 == 0 ? 1.0 : 0.1), true);
                broadcastChanges();
                return;
            }
            if (action >= SET_OFFSET && action < SET_OFFSET + 3) {
                var axis = action - SET_OFFSET;
                var offset = configuration.value(axis + 3);
                // Only the requested offset's range is checked, not the whole settings set.
                if (offset < -ContainmentSettings.MAX_OFFSET || offset > ContainmentSettings.MAX_OFFSET) {
                    return;
                }
                field.requestOffsetAxis(axis, offset / 100.0, false);
                broadcastChanges();
                return;
            }
            // 38 is STEP_OFFSET plus twelve codes, using the same encoding as the axis steps.
            if (action >= STEP_OFFSET && action < 38) {
                var code = action - STEP_OFFSET;
                field.requestOffsetAxis(code / 4, (code % 4 < 2 ? -1 : 1) * (code % 2 == 0 ? 1.0 : 0.1), true);
                broadcastChanges();
                return;
            }
            switch (action) {
                case SHRINK -> field.setMotion(ContainmentFieldEntity.SHRINKING);
                case STOP -> field.setMotion(ContainmentFieldEntity.HOLDING);
                case EXPAND -> field.setMotion(ContainmentFieldEntity.EXPANDING);
                // Unknown codes return without broadcasting.
                default -> { return; }
            }
        }
        broadcastChanges();
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        // The menu has no item slots, so shift-clicking moves nothing.
        return ItemStack.EMPTY;
    }
}
