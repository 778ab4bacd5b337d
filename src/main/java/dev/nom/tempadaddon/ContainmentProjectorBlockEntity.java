/*
 * Block entity that stores the projector's owner, its field settings and the UUID of the field
 * entity it spawned. field() looks that UUID up again on every call and treats a dead or closing
 * entity as absent, so configure, control and activate all depend on whether a live field exists.
 * activate builds a field from the settings, checks capture, build height, world border, loaded
 * chunks and overlap with other fields, and returns a translatable error or null on success.
 * release starts closing the field and forgets its UUID. Only the owner and the six settings are
 * written to NBT.
 */
package dev.nom.tempadaddon;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class ContainmentProjectorBlockEntity extends BlockEntity {
    private UUID owner, fieldId;
    /**
     * Remembers the last moving direction so control can switch between shrinking and expanding.
     */
    private int lastDirection = ContainmentFieldEntity.EXPANDING;
    private ContainmentSettings settings = ContainmentSettings.DEFAULT;

    public ContainmentProjectorBlockEntity(BlockPos pos, BlockState state) {
        super(Containment.PROJECTOR_ENTITY.get(), pos, state);
    }

    public UUID fieldId() {
        return fieldId;
    }

    public ContainmentSettings settings() {
        return settings;
    }

    public boolean configure(ContainmentSettings configuration) {
        // Settings are locked while a live field exists.
        if (!configuration.valid() || field() != null) {
            return false;
        }
        settings = configuration;
        setChanged();
        return true;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
        setChanged();
    }

    public boolean canControl(Player player) {
        // An unowned projector can be controlled by anyone; otherwise only the owner or players
        // with permission level 2 can control it.
        return owner == null || owner.equals(player.getUUID()) || player.hasPermissions(2);
    }

    public ContainmentFieldEntity field() {
        // Always null on the client, because only a ServerLevel can look up entities by UUID.
        return level instanceof ServerLevel server
            && fieldId != null
            && server.getEntity(fieldId) instanceof ContainmentFieldEntity field
            && field.isAlive()
            && !field.isClosing()
            ? field
            : null;
    }

    /**
     * Toggle cycle: a moving field is held and its direction remembered; a held field moves the
     * opposite way, e.g. expanding, hold, shrinking, hold, expanding.
     */
    public Component control() {
        var field = field();
        if (field == null) {
            return activate();
        }
        if (field.motion() != ContainmentFieldEntity.HOLDING) {
            lastDirection = field.motion();
            field.setMotion(ContainmentFieldEntity.HOLDING);
        } else {
            lastDirection = lastDirection == ContainmentFieldEntity.SHRINKING
                ? ContainmentFieldEntity.EXPANDING : ContainmentFieldEntity.SHRINKING;
            field.setMotion(lastDirection);
        }
        return null;
    }

    public Component activate() {
        if (!(level instanceof ServerLevel server)) {
            return Component.translatable("message.tempad_addon.containment_failed");
        }
        // Already active counts as success and spawns nothing.
        if (field() != null) {
            return null;
        }
        var field = new ContainmentFieldEntity(level, worldPosition, settings);
        // The capture check runs before the bounds checks, so a capture failure is reported first.
        if (!field.captureInitialOccupants()) {
            return Component.translatable("message.tempad_addon.containment_capture_limit");
        }
        var bounds = field.interior();
        if (bounds.minY < level.getMinBuildHeight()
            || bounds.maxY > level.getMaxBuildHeight()
            || !level.getWorldBorder().isWithinBounds(bounds)
            || !level.hasChunksAt(
                BlockPos.containing(bounds.minX, bounds.minY, bounds.minZ),
                BlockPos.containing(bounds.maxX, bounds.maxY, bounds.maxZ)
            )
        ) {
            return Component.translatable("message.tempad_addon.containment_unloaded");
        }
        // The search box is grown by 16 blocks so that nearby fields are found; the actual test
        // compares the bounding boxes of both fields.
        for (var other : level.getEntitiesOfClass(ContainmentFieldEntity.class, bounds.inflate(16))) {
            if (other.isAlive()
                && !other.isClosing()
                && other.getBoundingBox().intersects(field.getBoundingBox())
            ) {
                return Component.translatable("message.tempad_addon.containment_overlap");
            }
        }
        // Set before spawning so that field() can find the entity, and cleared again if spawning
        // fails.
        fieldId = field.getUUID();
        // Also confirms that the entity the server holds under this UUID is this same field.
        if (!server.addFreshEntity(field) || server.getEntity(fieldId) != field || !field.isAlive()) {
            field.discard();
            fieldId = null;
            return Component.translatable("message.tempad_addon.containment_failed");
        }
        lastDirection = ContainmentFieldEntity.EXPANDING;
        field.playOpeningSound();
        return null;
    }

    public void release() {
        var field = field();
        if (field != null) {
            field.startClosing();
        }
        // Cleared even when no live field was found, which detaches any stale UUID.
        fieldId = null;
    }

    @Override
    public void setRemoved() {
        // Removing the block closes its field.
        release();
        super.setRemoved();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        if (owner != null) {
            tag.putUUID("Owner", owner);
        }
        for (var i = 0; i < 6; i++) {
            tag.putInt("Setting" + i, settings.value(i));
        }
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        owner = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
        // Missing keys read as 0 through getInt; a set that is not valid falls back to DEFAULT.
        var loaded = new ContainmentSettings(
            tag.getInt("Setting0"),
            tag.getInt("Setting1"),
            tag.getInt("Setting2"),
            tag.getInt("Setting3"),
            tag.getInt("Setting4"),
            tag.getInt("Setting5")
        );
        settings = loaded.valid() ? loaded : ContainmentSettings.DEFAULT;
    }
}
