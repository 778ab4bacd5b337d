// Stand-in for TEMPAD, not its code: only what Tempad Addon calls.
package earth.terrarium.tempad.common.entity;

import com.mojang.datafixers.util.Either;
import com.teamresourceful.resourcefullib.common.color.Color;
import earth.terrarium.tempad.api.ActionType;
import earth.terrarium.tempad.api.context.SyncableContext;
import earth.terrarium.tempad.api.event.TimedoorEvent;
import earth.terrarium.tempad.api.locations.NamedGlobalVec3;
import earth.terrarium.tempad.api.locations.NamedGlobalVec3Kt;
import earth.terrarium.tempad.api.sizing.DoorType;
import earth.terrarium.tempad.api.sizing.DynamicAngledPlacement;
import earth.terrarium.tempad.api.sizing.FloorPlacementSettings;
import earth.terrarium.tempad.api.sizing.SizingRegistry;
import earth.terrarium.tempad.api.sizing.SizingType;
import earth.terrarium.tempad.api.sizing.TimedoorPlacementSettings;
import earth.terrarium.tempad.api.tva_device.ChrononHandler;
import earth.terrarium.tempad.api.tva_device.ChrononHandlerKt;
import earth.terrarium.tempad.common.config.CommonConfig;
import earth.terrarium.tempad.common.registries.ModEntities;
import earth.terrarium.tempad.common.registries.ModSounds;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.Arrays;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializer;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

public class TimedoorEntity extends Entity {
    public static final Companion Companion = new Companion();

    private static final EntityDataSerializer<EncodedSizing> SIZING_SERIALIZER = new EntityDataSerializer<>() { };
    private static final EntityDataAccessor<Integer> COLOR =
            SynchedEntityData.defineId(TimedoorEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> CLOSING_TIME =
            SynchedEntityData.defineId(TimedoorEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Boolean> GLITCHING =
            SynchedEntityData.defineId(TimedoorEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<EncodedSizing> SIZING =
            SynchedEntityData.defineId(TimedoorEntity.class, SIZING_SERIALIZER);
    // The game time an entity was last found inside a timedoor (or arrived through one).
    private static final String SEEN_KEY = "tempad_timedoor_seen";

    // No initialisers: the entity's constructor already reads these through makeBoundingBox().
    private TimedoorPlacementSettings sizing;
    private EncodedSizing decodedFrom;

    private UUID owner;
    private UUID linkedPortalId;
    private boolean original = true;
    private Vec3 targetPos = Vec3.ZERO;
    private ResourceKey<Level> targetDimension = Level.OVERWORLD;
    private float targetAngle;

    public TimedoorEntity(EntityType<?> type, Level level) {
        super(type, level);
        noPhysics = true;
        setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(COLOR, NamedGlobalVec3Kt.getDefaultColor().getValue())
                .define(CLOSING_TIME, CommonConfig.TimeDoor.timeInWorld)
                .define(GLITCHING, false)
                .define(SIZING, EncodedSizing.of(new DynamicAngledPlacement()));
    }

    @Override
    public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        if (SIZING.equals(accessor)) setBoundingBox(makeBoundingBox());
    }

    @Override
    protected AABB makeBoundingBox() {
        return getSizing().getDimensions().makeBoundingBox(position());
    }

    @Override
    public void tick() {
        super.tick();
        if (!(level() instanceof ServerLevel level)) return;

        int closingTime = getClosingTime();
        if (closingTime > 0) {
            setClosingTime(--closingTime);
            if (closingTime == 0) {
                NeoForge.EVENT_BUS.post(new TimedoorEvent.Close(this));
                discard();
                return;
            }
        }

        if (original && linkedPortalId == null) openExit(level);

        ServerLevel target = level.getServer().getLevel(targetDimension);
        if (target == null) return;
        TimedoorPlacementSettings shape = getSizing();
        for (Entity entity : level.getEntitiesOfClass(Entity.class, getBoundingBox().inflate(0.5),
                candidate -> !(candidate instanceof TimedoorEntity) && candidate.isAlive() && shape.isInside(this, candidate))) {
            // Something already inside a timedoor (or just arrived through one) is only taken once it stepped out.
            long now = level.getGameTime();
            CompoundTag data = entity.getPersistentData();
            long seen = data.contains(SEEN_KEY) ? data.getLong(SEEN_KEY) : Long.MIN_VALUE;
            data.putLong(SEEN_KEY, now);
            if (seen != Long.MIN_VALUE && now - seen <= 1) continue;

            if (entity instanceof ServerPlayer player) {
                player.connection.send(new ClientboundSoundEntityPacket(Holder.direct(ModSounds.INSTANCE.getTimedoorEnterMono()),
                        SoundSource.PLAYERS, player, 1.0f, 1.0f, ThreadLocalRandom.current().nextLong()));
            }
            boolean moved;
            if (target == level) {
                moved = entity.teleportTo(target, targetPos.x, targetPos.y, targetPos.z, Set.of(), targetAngle,
                        entity.getXRot());
            } else {
                moved = entity.changeDimension(new DimensionTransition(target, targetPos, Vec3.ZERO, targetAngle,
                        entity.getXRot())) != null;
            }
            if (moved) entity.getPersistentData().putLong(SEEN_KEY, target.getGameTime());
        }
    }

    private void openExit(ServerLevel level) {
        ServerLevel target = level.getServer().getLevel(targetDimension);
        if (target == null) return;
        NamedGlobalVec3 back = new NamedGlobalVec3(getName(), NamedGlobalVec3Kt.offsetLocation(position(), getYRot(), 1),
                level.dimension(), getYRot(), getColor());
        TimedoorEntity exit = Companion.getTimedoor(target, back, false).left().orElse(null);
        if (exit == null) return;
        exit.setOwner(owner);
        exit.setOriginal(false);
        exit.setSizing(getSizing());
        exit.setColor(getColor());
        exit.setGlitching(getGlitching());
        exit.setClosingTime(getClosingTime());
        exit.getSizing().placeTimedoor(DoorType.EXIT, targetPos, targetAngle + 180, exit);
        exit.setLinkedPortalId(getUUID());
        if (target.addFreshEntity(exit)) setLinkedPortalId(exit.getUUID());
    }

    // An original door that is discarded or killed takes its linked door with it.
    @Override
    public void remove(RemovalReason reason) {
        boolean closeLinked = original && !isRemoved() && !level().isClientSide()
                && (reason == RemovalReason.DISCARDED || reason == RemovalReason.KILLED);
        TimedoorEntity linked = closeLinked ? getLinkedPortalEntity() : null;
        super.remove(reason);
        if (linked != null) linked.discard();
    }

    public int getClosingTime() {
        return entityData.get(CLOSING_TIME);
    }

    public void setClosingTime(int closingTime) {
        entityData.set(CLOSING_TIME, closingTime);
    }

    public Color getColor() {
        return new Color(entityData.get(COLOR));
    }

    public void setColor(Color color) {
        entityData.set(COLOR, color.getValue());
    }

    public boolean getGlitching() {
        return entityData.get(GLITCHING);
    }

    public void setGlitching(boolean glitching) {
        entityData.set(GLITCHING, glitching);
    }

    // On the client the shape is read back from what the server sent through the type's byte codec.
    public TimedoorPlacementSettings getSizing() {
        EncodedSizing encoded = entityData.get(SIZING);
        if (sizing == null || !encoded.equals(decodedFrom)) {
            sizing = encoded.decode();
            decodedFrom = encoded;
        }
        return sizing;
    }

    public void setSizing(TimedoorPlacementSettings sizing) {
        EncodedSizing encoded = EncodedSizing.of(sizing);
        this.sizing = sizing;
        this.decodedFrom = encoded;
        entityData.set(SIZING, encoded);
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    public boolean getOriginal() {
        return original;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public UUID getLinkedPortalId() {
        return linkedPortalId;
    }

    public void setLinkedPortalId(UUID linkedPortalId) {
        this.linkedPortalId = linkedPortalId;
    }

    public TimedoorEntity getLinkedPortalEntity() {
        if (linkedPortalId == null || !(level() instanceof ServerLevel level)) return null;
        ServerLevel target = level.getServer().getLevel(targetDimension);
        return target != null && target.getEntity(linkedPortalId) instanceof TimedoorEntity linked && linked.isAlive()
                ? linked : null;
    }

    public Vec3 getTargetPos() {
        return targetPos;
    }

    public ResourceKey<Level> getTargetDimension() {
        return targetDimension;
    }

    private void setTarget(NamedGlobalVec3 location) {
        targetPos = location.getPos();
        targetDimension = location.getDimension();
        targetAngle = location.getAngle();
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("closing_time", getClosingTime());
        tag.putInt("color", getColor().getValue());
        tag.putBoolean("glitching", getGlitching());
        tag.putBoolean("original", original);
        if (owner != null) tag.putUUID("owner", owner);
        if (linkedPortalId != null) tag.putUUID("linked_portal", linkedPortalId);
        CompoundTag target = new CompoundTag();
        target.putDouble("x", targetPos.x);
        target.putDouble("y", targetPos.y);
        target.putDouble("z", targetPos.z);
        target.putString("dimension", targetDimension.location().toString());
        target.putFloat("angle", targetAngle);
        tag.put("target", target);
        tag.put("sizing", saveSizing(getSizing()));
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setClosingTime(tag.getInt("closing_time"));
        setColor(new Color(tag.getInt("color")));
        setGlitching(tag.getBoolean("glitching"));
        original = tag.getBoolean("original");
        owner = tag.hasUUID("owner") ? tag.getUUID("owner") : null;
        linkedPortalId = tag.hasUUID("linked_portal") ? tag.getUUID("linked_portal") : null;
        CompoundTag target = tag.getCompound("target");
        targetPos = new Vec3(target.getDouble("x"), target.getDouble("y"), target.getDouble("z"));
        targetDimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(target.getString("dimension")));
        targetAngle = target.getFloat("angle");
        setSizing(loadSizing(tag.getCompound("sizing")));
    }

    private static CompoundTag saveSizing(TimedoorPlacementSettings sizing) {
        CompoundTag tag = new CompoundTag();
        tag.putString("type", sizing.getType().getId().toString());
        typeOf(sizing).getCodec().encode(sizing, tag);
        return tag;
    }

    @SuppressWarnings("unchecked")
    private static SizingType<TimedoorPlacementSettings> typeOf(TimedoorPlacementSettings sizing) {
        return (SizingType<TimedoorPlacementSettings>) sizing.getType();
    }

    // A stored shape whose type is unknown, or that cannot be read, becomes TEMPAD's standing door.
    private static TimedoorPlacementSettings loadSizing(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("type"));
        SizingType<?> type = id == null ? null : SizingRegistry.INSTANCE.get(id);
        if (type == null) return new DynamicAngledPlacement();
        try {
            return type.getCodec().decode(tag);
        } catch (IllegalArgumentException exception) {
            return new DynamicAngledPlacement();
        }
    }

    // A shape as the bytes its type's byte codec writes, which is what the client receives.
    private record EncodedSizing(ResourceLocation type, byte[] bytes) {
        static EncodedSizing of(TimedoorPlacementSettings sizing) {
            ByteBuf buffer = Unpooled.buffer();
            typeOf(sizing).getByteCodec().encode(sizing, buffer);
            byte[] bytes = new byte[buffer.readableBytes()];
            buffer.readBytes(bytes);
            return new EncodedSizing(sizing.getType().getId(), bytes);
        }

        TimedoorPlacementSettings decode() {
            return SizingRegistry.INSTANCE.get(type).getByteCodec().decode(Unpooled.wrappedBuffer(bytes));
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof EncodedSizing encoded && encoded.type.equals(type) && Arrays.equals(encoded.bytes, bytes);
        }

        @Override
        public int hashCode() {
            return 31 * type.hashCode() + Arrays.hashCode(bytes);
        }
    }

    public static final class Companion {
        private static final Component FAIL = Component.translatable("message.tempad.timedoor_failed");
        private static final Component NO_CHRONONS = Component.translatable("message.tempad.not_enough_chronons");
        private static final Component NO_DIMENSION = Component.translatable("message.tempad.unknown_dimension");
        private static final Component OUT_OF_BOUNDS = Component.translatable("message.tempad.out_of_bounds");

        private Companion() {
        }

        public Component getFail() {
            return FAIL;
        }

        // A new, not yet added timedoor; with checkTarget an unknown or out-of-bounds target gives a message instead.
        public Either<TimedoorEntity, Component> getTimedoor(Level level, NamedGlobalVec3 location, boolean checkTarget) {
            if (checkTarget) {
                if (!(level instanceof ServerLevel server)) return Either.right(FAIL);
                ServerLevel target = server.getServer().getLevel(location.getDimension());
                if (target == null) return Either.right(NO_DIMENSION);
                BlockPos pos = BlockPos.containing(location.getPos());
                if (!target.isInWorldBounds(pos) || !target.getWorldBorder().isWithinBounds(pos)) {
                    return Either.right(OUT_OF_BOUNDS);
                }
            }
            TimedoorEntity timedoor = new TimedoorEntity(ModEntities.INSTANCE.getTIMEDOOR(), level);
            timedoor.setTarget(location);
            timedoor.setColor(location.getColor());
            timedoor.setCustomName(location.getName());
            timedoor.setClosingTime(CommonConfig.TimeDoor.timeInWorld);
            return Either.left(timedoor);
        }

        // Returns null, or the message of the failure.
        public Component openTimedoor(Player player, SyncableContext<?> ctx, ResourceLocation providerId, UUID locationId,
                                      NamedGlobalVec3 location, Function1<? super TimedoorEntity, Unit> modifier) {
            ItemStack stack = ctx.getStack();
            int cost = Math.max(0, CommonConfig.TimeDoor.costPerDoor);
            ChrononHandler chronons = ChrononHandlerKt.getChronons(stack);
            boolean charged = !player.isCreative() && cost > 0;
            if (charged && (chronons == null || chronons.extract(cost, ActionType.Simulate) < cost)) return NO_CHRONONS;

            Either<TimedoorEntity, Component> result = getTimedoor(player.level(), location, true);
            if (result.right().isPresent()) return result.right().get();
            TimedoorEntity timedoor = result.left().orElseThrow();
            timedoor.setOwner(player.getUUID());
            timedoor.setSizing(player.getXRot() > 45 ? new FloorPlacementSettings() : new DynamicAngledPlacement());
            timedoor.getSizing().placeTimedoor(DoorType.ENTRY, player.position(), player.getYRot(), timedoor);
            modifier.invoke(timedoor);

            TimedoorEvent.OpenWithItem event = new TimedoorEvent.OpenWithItem(timedoor, player.getGameProfile(), ctx,
                    providerId, locationId);
            NeoForge.EVENT_BUS.post(event);
            if (event.isCanceled()) return event.getErrorMessage() != null ? event.getErrorMessage() : FAIL;

            if (charged) {
                if (chronons.extract(cost, ActionType.Execute) < cost) return NO_CHRONONS;
                if (ctx.getStack() == stack) ctx.setStack(stack);
            }
            ServerLevel level = (ServerLevel) player.level();
            if (!level.addFreshEntity(timedoor)) {
                if (charged) {
                    chronons.insert(cost, ActionType.Execute);
                    if (ctx.getStack() == stack) ctx.setStack(stack);
                }
                return FAIL;
            }
            timedoor.openExit(level);
            return null;
        }
    }
}
