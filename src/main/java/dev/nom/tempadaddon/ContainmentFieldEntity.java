/*
 * Keeps a box-shaped field tied to a projector block: it animates open, grows, shrinks or slides
 * on request, carries the living entities inside along, pushes those outside clear of its walls,
 * and animates closed when the projector no longer claims it. Size, motion state, projector
 * position and timing live in synced entity data, so the server decides and clients only
 * interpolate for rendering. Each server tick either counts down a close or runs resize and then
 * translate. Both check the proposed box with validBoundary and then moveOccupants, which plans
 * and preflights every entity move before applying any and rolls back on a mismatch. The field
 * registers with ContainmentCollisions when added to a level and leaves it when closing or
 * removed.
 */
package dev.nom.tempadaddon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class ContainmentFieldEntity extends Entity {
    /**
     * Motion states stored in MOTION; setMotion clamps any int into this -1..1 range.
     */
    public static final int HOLDING = 0;
    public static final int SHRINKING = -1;
    public static final int EXPANDING = 1;
    /**
     * Animation lengths in game ticks; CLOSING_TICKS also sets how long tick waits before
     * discarding a closing field.
     */
    public static final int OPENING_TICKS = 24;
    public static final int CLOSING_TICKS = 16;
    /**
     * Upper bound, in blocks per tick, on how far translate shifts the field.
     */
    public static final double MOVE_SPEED = .1;

    private static final EntityDataAccessor<Float> WIDTH = SynchedEntityData.defineId(ContainmentFieldEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> HEIGHT = SynchedEntityData.defineId(ContainmentFieldEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Float> DEPTH = SynchedEntityData.defineId(ContainmentFieldEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Integer> MOTION = SynchedEntityData.defineId(ContainmentFieldEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<BlockPos> PROJECTOR = SynchedEntityData.defineId(ContainmentFieldEntity.class, EntityDataSerializers.BLOCK_POS);
    /**
     * A CLOSING_AT of -1 (its default) means not closing, and any value of 0 or more means
     * closing. CLOSE_FROM holds the open progress captured when the close began.
     */
    private static final EntityDataAccessor<Long> OPENED_AT = SynchedEntityData.defineId(ContainmentFieldEntity.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Long> CLOSING_AT = SynchedEntityData.defineId(ContainmentFieldEntity.class, EntityDataSerializers.LONG);
    private static final EntityDataAccessor<Float> CLOSE_FROM = SynchedEntityData.defineId(ContainmentFieldEntity.class, EntityDataSerializers.FLOAT);
    private static final EntityDataAccessor<Boolean> TRANSLATING =
            SynchedEntityData.defineId(ContainmentFieldEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Per-tick snapshots of the synced dimensions: renderedDimensions is the last tick's value and
     * becomes previousDimensions on the next tick, giving renderDimensions its lerp start.
     */
    private Vec3 previousDimensions = ContainmentSettings.DEFAULT.dimensions();
    private Vec3 renderedDimensions = previousDimensions;
    /**
     * Client-side render positions, null until onAddedToLevel seeds them.
     */
    private Vec3 previousRenderPosition, currentRenderPosition;
    /**
     * Server-side goals. A null requestedDimensions makes resize head for the 32 limit or the
     * minimum size, depending on motion; a null requestedOffsets makes translate stop.
     */
    private Vec3 requestedDimensions, requestedOffsets;
    /**
     * activated is set by playOpeningSound and cleared when a close sound plays, so each opening
     * gets at most one close sound. movingOccupants is true only while moveOccupants runs.
     */
    private boolean movingOccupants, activated;

    /**
     * Runs on the server only and plays once per field. Until it runs, startClosing discards the
     * field at once instead of animating.
     */
    public void playOpeningSound() {
        if (!activated && !level().isClientSide) {
            activated = true;
            level().playSound(null, getX(), getY(), getZ(), PortalSounds.CONTAINMENT_OPEN.get(),
                    SoundSource.BLOCKS, .85F, 1F);
        }
    }
    public boolean isClosing() { return entityData.get(CLOSING_AT) >= 0L; }
    // Rises from 0 to 1 while opening; while closing, falls from the progress reached back to 0.
    public float animationProgress(float partialTick) {
        if (isClosing()) {
            float elapsed = level().getGameTime() - entityData.get(CLOSING_AT) + partialTick;
            // Example: if CLOSE_FROM is 0.5, then 8 ticks into the close this gives 0.5 * (1 -
            // 8/16) = 0.25.
            return entityData.get(CLOSE_FROM) * Mth.clamp(1F - elapsed / CLOSING_TICKS, 0F, 1F);
        }
        float elapsed = level().getGameTime() - entityData.get(OPENED_AT) + partialTick;
        // Example: 12 ticks after opening this gives 12/24 = 0.5, and from 24 ticks on it stays at
        // 1.
        return Mth.clamp(elapsed / OPENING_TICKS, 0F, 1F);
    }
    /**
     * Runs on the server only and does nothing for a field that is already closing. It freezes the
     * current progress, so the close animation starts from wherever opening had reached.
     */
    public void startClosing() {
        if (level().isClientSide || isRemoved() || isClosing()) return;
        if (!activated) { discard(); return; }
        // Must come before CLOSING_AT is set, because animationProgress switches to the closing
        // formula once CLOSING_AT is 0 or more.
        entityData.set(CLOSE_FROM, animationProgress(0F));
        // setMotion still accepts HOLDING while closing; here it clears requestedDimensions and
        // stops any translation.
        entityData.set(CLOSING_AT, level().getGameTime()); setMotion(HOLDING);
        ContainmentCollisions.remove(this); activated = false;
        level().playSound(null, getX(), getY(), getZ(), PortalSounds.CONTAINMENT_CLOSE.get(),
                SoundSource.BLOCKS, .85F, 1F);
    }

    /**
     * One planned move; inside records which side of the new wall the entity must end up on.
     */
    private record Displacement(LivingEntity entity, Vec3 movement, boolean inside) {}

    public ContainmentFieldEntity(EntityType<? extends ContainmentFieldEntity> type, Level level) {
        // noPhysics and no gravity keep the field in place unless this class moves it itself.
        super(type, level); noPhysics = true; setNoGravity(true);
    }

    public ContainmentFieldEntity(Level level, BlockPos projector) {
        this(level, projector, ContainmentSettings.DEFAULT);
    }

    public ContainmentFieldEntity(Level level, BlockPos projector, ContainmentSettings settings) {
        this(Containment.FIELD.get(), level);
        entityData.set(PROJECTOR, projector.immutable());
        entityData.set(OPENED_AT, level.getGameTime());
        setDimensions(settings.dimensions());
        // Render snapshots are snapped to the start size so the first frames don't interpolate
        // from INITIAL_SIZE.
        previousDimensions = renderedDimensions = settings.dimensions();
        setPos(settings.center(projector));
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // CLOSING_AT starts at -1, so a new field is not closing.
        builder.define(WIDTH, Containment.INITIAL_SIZE).define(HEIGHT, Containment.INITIAL_SIZE)
                .define(DEPTH, Containment.INITIAL_SIZE).define(MOTION, HOLDING).define(PROJECTOR, BlockPos.ZERO)
                .define(OPENED_AT, 0L).define(CLOSING_AT, -1L).define(CLOSE_FROM, 1F)
                .define(TRANSLATING, false);
    }

    public float width() { return entityData.get(WIDTH); }
    public int motion() { return entityData.get(MOTION); }
    /**
     * While closing, only HOLDING is accepted. Every accepted call drops requestedDimensions, so
     * EXPANDING or SHRINKING then heads for the limit sizes; for example, setMotion(5) stores
     * EXPANDING.
     */
    public void setMotion(int motion) {
        if (isClosing() && motion != HOLDING) return;
        requestedDimensions = null;
        entityData.set(MOTION, Mth.clamp(motion, SHRINKING, EXPANDING));
        if (motion == HOLDING) stopTranslation();
    }
    public void requestDimensions(Vec3 dimensions) {
        if (isClosing()) return;
        // Any axis outside 1..32 makes the whole request silently ignored.
        if (dimensions.x < 1 || dimensions.y < 1 || dimensions.z < 1
                || dimensions.x > 32 || dimensions.y > 32 || dimensions.z > 32) return;
        requestedDimensions = dimensions;
        // SHRINKING if any axis is smaller than the current one. A mixed request, such as (4, 8,
        // 8) from (6, 6, 6), is labelled SHRINKING, yet resize still moves each axis toward its
        // own goal.
        entityData.set(MOTION, dimensions.x < dimensions().x || dimensions.y < dimensions().y
                || dimensions.z < dimensions().z ? SHRINKING : EXPANDING);
    }
    public void requestAxis(int axis, double value, boolean relative) {
        // Builds on the pending goal so that repeated relative calls add up. Clamping to 1..32
        // keeps requestDimensions from rejecting the result; for example, x 10 plus 25 becomes 32.
        Vec3 goal = requestedDimensions != null ? requestedDimensions : dimensions();
        double old = axis == 0 ? goal.x : axis == 1 ? goal.y : goal.z;
        double next = Mth.clamp(relative ? old + value : value, 1.0, 32.0);
        requestDimensions(new Vec3(axis == 0 ? next : goal.x, axis == 1 ? next : goal.y,
                axis == 2 ? next : goal.z));
    }
    public Vec3 dimensions() { return new Vec3(width(), entityData.get(HEIGHT), entityData.get(DEPTH)); }
    /**
     * The entity position is the center of the interior box.
     */
    public AABB interior() { return ContainmentGeometry.interior(position(), dimensions()); }
    public Vec3 renderDimensions(float partialTick) {
        return previousDimensions.lerp(dimensions(), partialTick);
    }
    public Vec3 renderPosition(float partialTick) {
        // Falls back to the live position before onAddedToLevel has seeded the render positions.
        return previousRenderPosition == null ? position()
                : previousRenderPosition.lerp(currentRenderPosition, partialTick);
    }
    public boolean isTranslating() { return entityData.get(TRANSLATING); }
    public boolean isMovingOccupants() { return movingOccupants; }

    public Vec3 offsets() {
        BlockPos projector = entityData.get(PROJECTOR);
        // x and z are measured from the projector block's center, y from the interior floor to the
        // block's top face. Example: projector (0, 64, 0), position (0.5, 70, 0.5) and height 4
        // give floor 68 and offsets (0, 3, 0).
        return new Vec3(getX() - projector.getX() - .5,
                interior().minY - projector.getY() - 1,
                getZ() - projector.getZ() - .5);
    }
    public void requestOffsetAxis(int axis, double value, boolean relative) {
        // Ignores closing fields, axes outside 0..2 and NaN or infinite values; each axis is then
        // clamped to ±64 on top of the pending goal.
        if (isClosing() || axis < 0 || axis > 2 || !Double.isFinite(value)) return;
        Vec3 goal = requestedOffsets == null ? offsets() : requestedOffsets;
        double old = axis == 0 ? goal.x : axis == 1 ? goal.y : goal.z;
        double next = Mth.clamp(relative ? old + value : value, -64.0, 64.0);
        requestedOffsets = new Vec3(axis == 0 ? next : goal.x, axis == 1 ? next : goal.y,
                axis == 2 ? next : goal.z);
        // TRANSLATING makes tick call translate until the goal is reached or a step fails.
        entityData.set(TRANSLATING, true);
    }
    private void stopTranslation() { requestedOffsets = null; entityData.set(TRANSLATING, false); }
    /**
     * Unlike setMotion(HOLDING), this leaves any translation running.
     */
    private void finishResizing() { requestedDimensions = null; entityData.set(MOTION, HOLDING); }

    // Grows the box until it fully contains every living entity it touches, then
    // centers the field on it. Fails if that box would exceed the maximum size.
    public boolean captureInitialOccupants() {
        AABB box = interior();
        // Each expansion can touch new entities, so the box is re-queried up to 32 times; if it
        // still hasn't settled, capture fails.
        for (int pass = 0; pass < 32; pass++) {
            AABB expanded = box;
            for (LivingEntity actor : level().getEntitiesOfClass(LivingEntity.class, box,
                    entity -> entity.isAlive() && !entity.isSpectator() && !entity.noPhysics)) {
                // Only entities that stick partly out of the box pull it outward, each padded by
                // MARGIN.
                if (!ContainmentGeometry.contains(box, actor.getBoundingBox())) {
                    expanded = expanded.minmax(actor.getBoundingBox().inflate(Containment.MARGIN));
                }
            }
            double maximum = 32.0;
            if (expanded.getXsize() > maximum
                    || expanded.getYsize() > maximum
                    || expanded.getZsize() > maximum) return false;
            // Fixed point: no touching entity sticks out, so the field takes exactly this box,
            // recentered, with render snapshots snapped to it.
            if (expanded.equals(box)) {
                setDimensions(new Vec3(box.getXsize(), box.getYsize(), box.getZsize()));
                previousDimensions = renderedDimensions = dimensions();
                setPos(box.getCenter());
                return true;
            }
            box = expanded;
        }
        return false;
    }

    private void setDimensions(Vec3 dimensions) {
        // Stored as floats in synced data; the server refreshes its bounding box here, while
        // clients do it in onSyncedDataUpdated.
        entityData.set(WIDTH, (float) dimensions.x); entityData.set(HEIGHT, (float) dimensions.y);
        entityData.set(DEPTH, (float) dimensions.z); setBoundingBox(makeBoundingBox());
    }

    /**
     * Covers the interior plus the wall shell on every side.
     */
    @Override protected AABB makeBoundingBox() { return interior().inflate(Containment.WALL_THICKNESS); }

    @Override public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
        super.onSyncedDataUpdated(accessor);
        if (WIDTH.equals(accessor) || HEIGHT.equals(accessor) || DEPTH.equals(accessor)) {
            setBoundingBox(makeBoundingBox());
        }
        // When a close reaches a client, it also drops the field from ContainmentCollisions there.
        if (CLOSING_AT.equals(accessor) && isClosing()) ContainmentCollisions.remove(this);
    }

    @Override public void onAddedToLevel() {
        super.onAddedToLevel();
        // Seeds both render positions so interpolation never starts from null; a field already
        // closing is not registered for collisions.
        previousRenderPosition = currentRenderPosition = position();
        if (!isClosing()) ContainmentCollisions.add(this);
    }
    @Override public void remove(RemovalReason reason) {
        // Only a server-side discard of a still-activated field plays the close sound.
        // startClosing clears activated first, so the discard after a close animation is silent.
        if (activated && !isRemoved() && reason == RemovalReason.DISCARDED && !level().isClientSide) {
            activated = false;
            level().playSound(null, getX(), getY(), getZ(), PortalSounds.CONTAINMENT_CLOSE.get(),
                    SoundSource.BLOCKS, .85F, 1F);
        }
        // Unregistered for every removal reason, not only discards.
        ContainmentCollisions.remove(this);
        super.remove(reason);
    }

    @Override public void tick() {
        super.tick();
        // During the first ticks the previous size is snapped to the current one, so rendering
        // never lerps from constructor defaults.
        previousDimensions = tickCount <= 1 ? dimensions() : renderedDimensions;
        renderedDimensions = dimensions();
        // Clients only track render positions; all resizing and movement reach them through synced
        // data and the entity position.
        if (level().isClientSide) {
            previousRenderPosition = currentRenderPosition;
            currentRenderPosition = position();
            return;
        }
        if (isClosing()) {
            if (level().getGameTime() - entityData.get(CLOSING_AT) >= CLOSING_TICKS) discard();
            return;
        }
        BlockPos projectorPos = entityData.get(PROJECTOR);
        // Starts closing if the projector's chunk is unloaded, its block entity is gone or of
        // another type, or it now names a different field.
        if (!level().hasChunkAt(projectorPos)
                || !(level().getBlockEntity(projectorPos) instanceof ContainmentProjectorBlockEntity projector)
                || !getUUID().equals(projector.fieldId())) {
            startClosing(); return;
        }
        if (motion() != HOLDING) {
            Vec3 current = dimensions();
            // Without an explicit goal, expanding heads for 32 on each axis, and shrinking heads
            // for MIN_SIZE, or the current size if an axis is already smaller.
            Vec3 goal = requestedDimensions != null ? requestedDimensions
                    : motion() == EXPANDING ? new Vec3(32.0, 32.0, 32.0)
                    : new Vec3(Math.min(Containment.MIN_SIZE, current.x), Math.min(Containment.MIN_SIZE, current.y),
                            Math.min(Containment.MIN_SIZE, current.z));
            resize(goal);
        }
        // Runs after resize in the same tick, so one tick can both resize and shift the field.
        if (isTranslating()) translate();
    }

    private void translate() {
        if (requestedOffsets == null) { stopTranslation(); return; }
        Vec3 remaining = requestedOffsets.subtract(offsets());
        double distance = remaining.length();
        if (distance < 1.0E-7) { stopTranslation(); return; }
        // A quarter of the remaining distance, held between 0.01 and MOVE_SPEED and never past the
        // goal. Example: a distance of 2 gives 0.5, capped to 0.1; 0.02 gives 0.005, raised to
        // 0.01; 0.005 gives 0.005.
        double step = Math.min(distance, Math.min(MOVE_SPEED, Math.max(.01, distance * .25)));
        Vec3 shift = remaining.scale(step / distance);
        AABB proposed = interior().move(shift);
        // moveOccupants runs only if the boundary is valid, and it moves the entities before the
        // field itself moves. Any failure stops both resizing and translation.
        if (validBoundary(proposed) && moveOccupants(proposed, shift)) {
            setPos(position().add(shift));
            if (distance - step < 1.0E-7) stopTranslation();
        } else setMotion(HOLDING);
    }

    private boolean validBoundary(AABB proposed) {
        // Rejects boxes that leave the world border or build height or that reach unloaded chunks.
        if (!level().getWorldBorder().isWithinBounds(proposed)
                || proposed.minY < level().getMinBuildHeight()
                || proposed.maxY > level().getMaxBuildHeight()
                || !level().hasChunksAt(BlockPos.containing(proposed.minX, proposed.minY, proposed.minZ),
                BlockPos.containing(proposed.maxX, proposed.maxY, proposed.maxZ))) return false;
        for (ContainmentFieldEntity other : level().getEntitiesOfClass(ContainmentFieldEntity.class,
                proposed.inflate(16.0))) {
            // Also rejects any overlap between this field's future wall shell and the bounding box
            // (wall included) of another live field that is not closing.
            if (other != this && other.isAlive() && !other.isClosing()
                    && other.getBoundingBox().intersects(proposed.inflate(Containment.WALL_THICKNESS))) return false;
        }
        return true;
    }

    private void resize(Vec3 goal) {
        AABB oldInterior = interior();
        // Only entities wholly inside the old interior count as occupants here.
        List<LivingEntity> occupants = level().getEntitiesOfClass(LivingEntity.class, oldInterior,
                candidate -> candidate.isAlive() && !candidate.isSpectator()
                        && ContainmentGeometry.contains(oldInterior, candidate.getBoundingBox()));

        // Never shrink below the largest occupant; riders and vehicles inside stop the field.
        double minX = 1, minY = 1, minZ = 1;
        for (LivingEntity entity : occupants) {
            // A riding or ridden occupant halts resizing entirely.
            if (entity.isPassenger() || entity.isVehicle()) { setMotion(HOLDING); return; }
            AABB box = entity.getBoundingBox();
            // The extra 0.01 leaves room beyond the occupant's box. Example: a 1.8-tall entity
            // raises minY to 1.81, while a 0.6-wide one leaves minX at 1.
            minX = Math.max(minX, box.getXsize() + .01);
            minY = Math.max(minY, box.getYsize() + .01);
            minZ = Math.max(minZ, box.getZsize() + .01);
        }

        Vec3 current = dimensions();
        // No axis goes below its occupant minimum unless it is already smaller. Example: current y
        // 3, minY 1.81 and goal 1 give 1.81; current y 1.5 gives 1.5, so the field never grows to
        // fit.
        Vec3 target = new Vec3(Math.max(goal.x, Math.min(current.x, minX)),
                Math.max(goal.y, Math.min(current.y, minY)),
                Math.max(goal.z, Math.min(current.z, minZ)));
        Vec3 next = new Vec3(approach(current.x, target.x), approach(current.y, target.y),
                approach(current.z, target.z));
        // No change left, for instance because occupants block further shrinking, so resizing
        // ends.
        if (next.distanceToSqr(current) < 1.0E-12) { finishResizing(); return; }
        AABB proposed = ContainmentGeometry.interior(position(), next);
        if (validBoundary(proposed) && moveOccupants(proposed, Vec3.ZERO)) {
            setDimensions(next);
            // Ends on reaching the target, which can stop short of the goal when occupants limit
            // it.
            if (next.distanceToSqr(target) < 1.0E-10) finishResizing();
        } else setMotion(HOLDING);
    }

    /**
     * Plans a move for every nearby living entity, checks all of them, then applies them. It
     * returns false without moving anyone if a plan fails, and restores the entities moved so far
     * if an applied move misses.
     */
    private boolean moveOccupants(AABB proposed, Vec3 shift) {
        AABB oldInterior = interior();
        List<Displacement> displacements = new ArrayList<>();
        AABB outer = proposed.inflate(Containment.WALL_THICKNESS);
        // The search spans the old interior and the new wall plus a margin, so entities near
        // either side are considered.
        for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class,
                oldInterior.minmax(outer).inflate(Containment.WALL_THICKNESS + Containment.MARGIN),
                candidate -> candidate.isAlive() && !candidate.isSpectator() && !candidate.noPhysics)) {
            boolean inside = ContainmentGeometry.contains(oldInterior, entity.getBoundingBox());
            // Entities inside ride along with the shift and are nudged back within the new
            // interior; outside ones are pushed past the new wall. pushOutside returns null when
            // the entity lies on no side of the old wall, and that aborts the whole move.
            Vec3 movement = inside ? shift.add(ContainmentGeometry.pushInside(
                    entity.getBoundingBox().move(shift), proposed))
                    : ContainmentGeometry.pushOutside(entity.getBoundingBox(), oldInterior, proposed);
            // Mounted entities may only stay where they are.
            if (movement == null || movement.lengthSqr() > 0 && (entity.isPassenger() || entity.isVehicle())) {
                return false;
            }
            AABB destination = entity.getBoundingBox().move(movement);
            // The destination is shrunk a little so that flush contact with blocks doesn't count
            // as a collision.
            if (movement.lengthSqr() > 0 && !level().noBlockCollision(entity, destination.deflate(1.0E-7))) {
                return false;
            }
            displacements.add(new Displacement(entity, movement, inside));
        }

        // Preflight every actor before moving anyone.
        List<Vec3> originals = displacements.stream().map(displacement -> displacement.entity().position()).toList();
        movingOccupants = true;
        try {
            for (Displacement displacement : displacements) {
                LivingEntity entity = displacement.entity();
                Vec3 movement = displacement.movement();
                if (movement.lengthSqr() == 0) continue;
                AABB swept = entity.getBoundingBox().expandTowards(movement);
                // The swept box covers the whole path; the shapes from
                // ContainmentCollisions.append join the entity collisions.
                List<VoxelShape> collisions = ContainmentCollisions.append(level(), entity, swept,
                        level().getEntityCollisions(entity, swept));
                Vec3 clipped = Entity.collideBoundingBox(entity, movement,
                        entity.getBoundingBox(), level(), collisions);
                // Reject the move if any collision would clip an actor's path.
                if (clipped.distanceToSqr(movement) > 1.0E-10) return false;
            }

            for (int i = 0; i < displacements.size(); i++) {
                Displacement displacement = displacements.get(i);
                LivingEntity entity = displacement.entity();
                // After each move, the entity must be on its required side and exactly at its
                // planned spot; otherwise it and every entity before it are restored.
                entity.move(MoverType.SHULKER, displacement.movement());
                boolean wrongSide = displacement.inside()
                        ? !ContainmentGeometry.contains(proposed, entity.getBoundingBox())
                        : outer.intersects(entity.getBoundingBox());
                if (wrongSide || entity.position().distanceToSqr(originals.get(i).add(displacement.movement()))
                        > 1.0E-10) {
                    for (int j = 0; j <= i; j++) {
                        LivingEntity rollback = displacements.get(j).entity();
                        rollback.setPos(originals.get(j));
                        correctPlayer(rollback);
                    }
                    return false;
                }
            }
            for (int i = 0; i < displacements.size(); i++) {
                LivingEntity entity = displacements.get(i).entity();
                // Players who moved get a teleport sync so their client agrees with the server;
                // fall distance is reset for every entity considered, moved or not.
                if (!entity.position().equals(originals.get(i))) correctPlayer(entity);
                entity.fallDistance = 0;
            }
            return true;
        } finally {
            movingOccupants = false;
        }
    }

    private static void correctPlayer(LivingEntity entity) {
        if (entity instanceof ServerPlayer player) {
            // Re-sends the player's current position and rotation through its connection.
            player.connection.teleport(player.getX(), player.getY(), player.getZ(),
                    player.getYRot(), player.getXRot());
        }
    }

    private static double approach(double value, double goal) {
        // Moves by at most Containment.SPEED per call and lands exactly on the goal once it is
        // within that step; for example, 10 toward 4 gives 10 - SPEED.
        return value + Mth.clamp(goal - value, -Containment.SPEED, Containment.SPEED);
    }

    /**
     * Never written to the save, so the save and load hooks below have nothing to do.
     */
    @Override public boolean shouldBeSaved() { return false; }
    @Override protected void readAdditionalSaveData(CompoundTag tag) {}
    @Override protected void addAdditionalSaveData(CompoundTag tag) {}
}
