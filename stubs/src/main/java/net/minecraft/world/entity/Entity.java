// Stand-in for Minecraft, not its code: only what Tempad Addon calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private final EntityType<?> type;
    private int id = NEXT_ID.getAndIncrement();
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Vec3 oldPosition = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private AABB boundingBox = new AABB(0, 0, 0, 0, 0, 0);
    private CompoundTag persistentData;
    private RemovalReason removalReason;
    private Component customName;
    protected final SynchedEntityData entityData;
    public int tickCount;
    public boolean noPhysics;
    public float fallDistance;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
        defineSynchedData(builder);
        entityData = builder.build();
        setPos(0, 0, 0);
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    protected abstract void readAdditionalSaveData(CompoundTag tag);

    protected abstract void addAdditionalSaveData(CompoundTag tag);

    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
    }

    public void onAddedToLevel() {
    }

    public void tick() {
    }

    public EntityType<?> getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public SynchedEntityData getEntityData() {
        return entityData;
    }

    public Component getName() {
        return customName != null ? customName : Component.translatable(type.getDescriptionId());
    }

    public void setCustomName(Component name) {
        customName = name;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public Vec3 getPosition(float partialTick) {
        return oldPosition.lerp(position, partialTick);
    }

    public void setOldPosAndRot() {
        // Only the position is kept here; Minecraft also stores the previous rotations.
        oldPosition = position;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public ChunkPos chunkPosition() {
        return new ChunkPos(blockPosition());
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
        boundingBox = makeBoundingBox();
    }

    public void setPos(Vec3 pos) {
        setPos(pos.x, pos.y, pos.z);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        setYRot(yRot);
        setXRot(xRot);
        setPos(x, y, z);
    }

    public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
        moveTo(x, y, z, yRot, xRot);
    }

    public EntityDimensions getDimensions() {
        return type.getDimensions();
    }

    protected AABB makeBoundingBox() {
        return getDimensions().makeBoundingBox(position);
    }

    public AABB getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(AABB boundingBox) {
        this.boundingBox = boundingBox;
    }

    public float getBbWidth() {
        return (float) boundingBox.getXsize();
    }

    public double distanceToSqr(Vec3 pos) {
        return position.distanceToSqr(pos);
    }

    // The stand-in has no gravity.
    public void setNoGravity(boolean noGravity) {
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPassenger() {
        return false;
    }

    public boolean isVehicle() {
        return false;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void remove(RemovalReason reason) {
        setRemoved(reason);
    }

    public void setRemoved(RemovalReason reason) {
        if (removalReason != null) return;
        removalReason = reason;
        if (level != null) level.onEntityRemoved(this);
    }

    // Brings an entity that was kept aside with its unloaded chunk back to life.
    public void unsetRemoved() {
        removalReason = null;
    }

    public boolean shouldBeSaved() {
        // This is always true here, even for a killed or discarded entity; Minecraft returns false
        // once the removal reason is not one that is saved.
        return true;
    }

    public void move(MoverType type, Vec3 movement) {
        // The mover type is ignored here, and there is no step-up, ground check or fall damage;
        // Minecraft's move handles all of these.
        Vec3 allowed = noPhysics ? movement : collide(movement);
        setPos(position.add(allowed));
    }

    private Vec3 collide(Vec3 movement) {
        AABB box = getBoundingBox();
        List<VoxelShape> entities = level().getEntityCollisions(this, box.expandTowards(movement));
        return movement.lengthSqr() == 0.0 ? movement : collideBoundingBox(this, movement, box, level(), entities);
    }

    // Clips against the shapes and the level's blocks, Y first, then the larger of X and Z.
    public static Vec3 collideBoundingBox(Entity entity, Vec3 movement, AABB box, Level level, List<VoxelShape> shapes) {
        List<VoxelShape> all = new ArrayList<>(shapes);
        all.addAll(level.getBlockCollisions(entity, box.expandTowards(movement)));
        double y = Shapes.collide(Direction.Axis.Y, box, all, movement.y);
        box = box.move(0, y, 0);
        double x;
        double z;
        if (Math.abs(movement.x) < Math.abs(movement.z)) {
            z = Shapes.collide(Direction.Axis.Z, box, all, movement.z);
            x = Shapes.collide(Direction.Axis.X, box.move(0, 0, z), all, movement.x);
        } else {
            x = Shapes.collide(Direction.Axis.X, box, all, movement.x);
            z = Shapes.collide(Direction.Axis.Z, box.move(x, 0, 0), all, movement.z);
        }
        return new Vec3(x, y, z);
    }

    public boolean teleportTo(ServerLevel destination, double x, double y, double z, Set<RelativeMovement> relative,
                              float yRot, float xRot) {
        if (destination != level) {
            return changeDimension(new DimensionTransition(destination, new Vec3(x, y, z), Vec3.ZERO, yRot, xRot)) != null;
        }
        moveTo(x, y, z, yRot, xRot);
        return true;
    }

    // The stand-in moves the same object.
    public Entity changeDimension(DimensionTransition transition) {
        // Minecraft instead makes a copy in the new level and removes this one as
        // CHANGED_DIMENSION, so callers should keep the returned entity.
        if (level != null) level.takeEntity(this);
        level = transition.newLevel();
        moveTo(transition.pos().x, transition.pos().y, transition.pos().z, transition.yRot(), transition.xRot());
        transition.newLevel().addFreshEntity(this);
        return this;
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        // Position and rotation are stored under X, Y, Z, YRot and XRot here; Minecraft writes Pos
        // and Rotation lists, so its saves and these do not match.
        tag.putDouble("X", position.x);
        tag.putDouble("Y", position.y);
        tag.putDouble("Z", position.z);
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        if (persistentData != null) tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        uuid = tag.getUUID("UUID");
        moveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("YRot"), tag.getFloat("XRot"));
        setOldPosAndRot();
        persistentData = tag.contains("NeoForgeData") ? tag.getCompound("NeoForgeData").copy() : null;
        readAdditionalSaveData(tag);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + uuid + " at " + position + "]";
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}
