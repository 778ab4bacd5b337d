/*
 * Opens a pair of linked timedoors between two remote locations over several server ticks, without
 * the player standing at either one. Each player has at most one pending Request. The tick handler
 * advances every Request, and a Request is dropped once advance returns true. A Request checks its
 * inputs, plans the two doors, and holds the chunks around both sites until they and their
 * entities are loaded. It then spawns and links the doors, charges the Tempad and reports to the
 * menu. After success the chunks stay held for a short grace period. The static anchor helpers let
 * other code find the source position of a remote door in place of the player's position.
 */
package dev.nom.tempadaddon;

import earth.terrarium.tempad.api.ActionType;
import earth.terrarium.tempad.api.event.TimedoorEvent;
import earth.terrarium.tempad.api.locations.NamedGlobalVec3;
import earth.terrarium.tempad.api.locations.NamedGlobalVec3Kt;
import earth.terrarium.tempad.api.sizing.DoorType;
import earth.terrarium.tempad.api.sizing.DynamicAngledPlacement;
import earth.terrarium.tempad.api.sizing.FloorPlacementSettings;
import earth.terrarium.tempad.api.sizing.TimedoorPlacementSettings;
import earth.terrarium.tempad.api.tva_device.ChrononHandlerKt;
import earth.terrarium.tempad.common.entity.TimedoorEntity;
import earth.terrarium.tempad.common.registries.ModItems;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.world.chunk.RegisterTicketControllersEvent;
import net.neoforged.neoforge.common.world.chunk.TicketController;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RemoteLinkRequests {
    public static final String REMOTE_KEY = "tempad_addon_remote_link";
    private static final String ANCHOR_KEY = "tempad_addon_remote_anchor";
    private static final Logger LOGGER = LoggerFactory.getLogger(RemoteLinkRequests.class);
    /**
     * Measured in wall-clock nanoseconds, not ticks, so a stalled server still times out after 20
     * seconds.
     */
    private static final long TIMEOUT_NANOS = TimeUnit.SECONDS.toNanos(20);
    /**
     * Region tickets are keyed by each request's random UUID, and the comparator orders those keys
     * by their string form.
     */
    private static final TicketType<UUID> LOADING_TICKET = TicketType.create("tempad_addon:remote_link_load", Comparator.comparing(UUID::toString));
    /**
     * When saved tickets for this controller are validated, every UUID-owned ticket is removed, so
     * chunks forced by requests from an earlier run do not stay loaded.
     */
    private static final TicketController TICKETS = new TicketController(RemoteLink.APP_ID, (level, helper) -> helper.getEntityTickets().keySet().forEach(helper::removeAllTickets));
    /**
     * Keyed by player UUID, so each player has at most one request. It is only touched from server
     * tick and stop handlers and from menu clicks.
     */
    private static final Map<UUID, Request> REQUESTS = new HashMap<>();

    public static void registerTickets(RegisterTicketControllersEvent event) {
        event.register(TICKETS);
    }

    public static boolean busy(ServerPlayer player) {
        return REQUESTS.containsKey(player.getUUID());
    }

    public static void enqueue(ServerPlayer player, RemoteLinkMenu menu, RemoteLink.Location source, RemoteLink.Location destination) {
        if (!busy(player)) {
            REQUESTS.put(player.getUUID(), new Request(player, menu, source, destination));
        }
    }

    /**
     * A remote entry door stores the source position as its anchor. Other doors fall back to where
     * the player stands.
     */
    public static Vec3 entryAnchor(TimedoorEntity portal, ServerPlayer player) {
        if (!portal.getPersistentData().getBoolean(REMOTE_KEY)) {
            return player.position();
        }

        CompoundTag anchor = portal.getPersistentData().getCompound(ANCHOR_KEY);
        return new Vec3(anchor.getDouble("x"), anchor.getDouble("y"), anchor.getDouble("z"));
    }

    public static float entryAngle(TimedoorEntity portal, ServerPlayer player) {
        return portal.getPersistentData().getBoolean(REMOTE_KEY)
                ? portal.getPersistentData().getCompound(ANCHOR_KEY).getFloat("angle")
                : player.getYRot();
    }

    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        // Iterates over a copy because finished requests are removed from the map inside the loop.
        for (Request request : new ArrayList<>(REQUESTS.values())) {
            try {
                if (!request.advance()) {
                    continue;
                }
            } catch (RuntimeException exception) {
                LOGGER.error("Could not open a remote Tempad link", exception);
                request.fail(RemoteLinkMenu.FAILED, null);
            }

            // Reached when advance returns true or when it throws: the request's tickets are freed
            // and the player can start a new request.
            request.release();
            REQUESTS.remove(request.player.getUUID());
        }
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Frees every held ticket so no forced chunk outlives the server session.
        for (Request request : REQUESTS.values()) {
            request.release();
        }
        REQUESTS.clear();
    }

    /**
     * Tracks one player's link attempt across ticks. held lists chunks with a loading ticket, and
     * forced is the subset also force-loaded through TICKETS.
     */
    private static final class Request {
        private final UUID id = UUID.randomUUID();
        private final ServerPlayer player;
        private final RemoteLinkMenu menu;
        private final RemoteLink.Location source;
        private final RemoteLink.Location destination;
        private final ItemStack stack;
        private final boolean floor;
        /**
         * Fixed when the request is created, so the 20-second limit covers all waiting for chunks.
         */
        private final long deadline = System.nanoTime() + TIMEOUT_NANOS;
        private final Set<HeldChunk> held = new HashSet<>();
        private final Set<HeldChunk> forced = new HashSet<>();
        /**
         * Stays -1 until the doors open. It then holds the tick at which the grace period ends.
         */
        private int releaseAt = -1;
        private boolean failed;

        private Request(ServerPlayer player, RemoteLinkMenu menu, RemoteLink.Location source, RemoteLink.Location destination) {
            this.player = player;
            this.menu = menu;
            this.source = source;
            this.destination = destination;
            this.stack = menu.getCtx().getStack();
            // A pitch above 45 degrees means the player is looking down, which selects floor
            // placement for both the cost and the door sizing.
            this.floor = player.getXRot() > 45;
        }

        /**
         * Returns true when the request is finished, whether it succeeded or failed, and false to
         * be tried again next tick. Each attempt rechecks everything because the player, menu or
         * stack may have changed since the last tick.
         */
        private boolean advance() {
            // After success, the only remaining work is waiting out the grace period before the
            // tick handler releases the chunks.
            if (this.releaseAt >= 0) {
                return this.player.server.getTickCount() >= this.releaseAt;
            }

            // The stack is compared by identity, so swapping or replacing the Tempad in the
            // context cancels the request.
            if (this.player.hasDisconnected() || !this.player.isAlive() || this.player.containerMenu != this.menu || this.menu.getCtx().getStack() != this.stack ||
                    !this.stack.is(ModItems.INSTANCE.getTempad()) || !RemoteLink.hasUpgrade(this.stack)) {
                return this.fail(RemoteLinkMenu.UNAVAILABLE, null);
            }

            // The subtraction keeps the comparison correct even if nanoTime wraps around.
            if (System.nanoTime() - this.deadline >= 0) {
                return this.fail(RemoteLinkMenu.FAILED, Component.translatable("message.tempad_addon.remote_timeout"));
            }

            NamedGlobalVec3 from = RemoteLink.resolve(this.player, this.menu.getCtx(), this.source);
            NamedGlobalVec3 to = RemoteLink.resolve(this.player, this.menu.getCtx(), this.destination);
            if (from == null || to == null) {
                return this.fail(RemoteLinkMenu.UNAVAILABLE, null);
            }

            ServerLevel sourceLevel = this.player.server.getLevel(from.getDimension());
            ServerLevel destinationLevel = this.player.server.getLevel(to.getDimension());
            if (!valid(sourceLevel, from) || !valid(destinationLevel, to)) {
                return this.fail(RemoteLinkMenu.UNAVAILABLE, null);
            }
            // A squared distance under 16 means the two points are within 4 blocks in the same
            // dimension.
            if (from.getDimension().equals(to.getDimension()) && from.getPos().distanceToSqr(to.getPos()) < 16) {
                return this.fail(RemoteLinkMenu.TOO_CLOSE, null);
            }

            PortalCost preview = PortalCost.calculateRemote(this.stack, PortalSettings.seconds(this.stack), this.floor);
            var handler = ChrononHandlerKt.getChronons(this.stack);
            // This only simulates the charge. The total is checked against Integer.MAX_VALUE
            // before the int cast, so a huge cost reads as NO_POWER and does not overflow.
            if (!this.player.isCreative() && (preview.total() > Integer.MAX_VALUE || handler == null || handler.extract((int) preview.total(), ActionType.Simulate) < preview.total())) {
                return this.fail(RemoteLinkMenu.NO_POWER, null);
            }

            // New door entities are planned on each attempt, and their block positions decide
            // which chunks to hold.
            Pair pair = plan(sourceLevel, destinationLevel, from, to);
            if (pair == null) {
                // A null plan means plan has already called fail, so returning true ends the
                // request.
                return true;
            }

            // A 3x3 chunk area around each door. HeldChunk equality merges chunks shared by the
            // two areas when both doors are in one level.
            Set<HeldChunk> wanted = new HashSet<>();
            addArea(wanted, sourceLevel, pair.entry().chunkPosition());
            addArea(wanted, destinationLevel, pair.exit().chunkPosition());
            this.updateHeld(wanted);

            // The doors open only on a tick when every held chunk is loaded, forced and has its
            // entities loaded. Until then the request returns false and waits.
            return this.prepareChunks() && open(pair);
        }

        /**
         * Builds both doors without adding them to any level. The entry is placed at the source,
         * and the exit is placed at the destination facing the opposite way.
         */
        private Pair plan(ServerLevel sourceLevel, ServerLevel destinationLevel, NamedGlobalVec3 from, NamedGlobalVec3 to) {
            var entryResult = TimedoorEntity.Companion.getTimedoor(sourceLevel, to, false);
            if (entryResult.right().isPresent()) {
                this.fail(RemoteLinkMenu.FAILED, entryResult.right().get());
                return null;
            }

            TimedoorEntity entry = entryResult.left().orElseThrow();
            entry.setOwner(this.player.getUUID());

            // Selected sizes are stored as hundredths: a width of 150 gives 1.5F.
            TimedoorPlacementSettings sizing = this.floor ? new FloorPlacementSettings() : new DynamicAngledPlacement();
            int size = PortalSize.selected(this.stack);
            if (PortalSize.hasUpgrade(this.stack) && size != PortalSize.NORMAL) {
                sizing = new ScalablePortalSizing(PortalSize.width(size) / 100.0F, PortalSize.height(size) / 100.0F, this.floor);
            }
            entry.setSizing(sizing);
            entry.getSizing().placeTimedoor(DoorType.ENTRY, from.getPos(), from.getAngle(), entry);
            // Marks the door as remote and stores the source position and angle, which entryAnchor
            // and entryAngle read back later.
            entry.getPersistentData().putBoolean(REMOTE_KEY, true);

            CompoundTag anchor = new CompoundTag();
            anchor.putDouble("x", from.getPos().x);
            anchor.putDouble("y", from.getPos().y);
            anchor.putDouble("z", from.getPos().z);
            anchor.putFloat("angle", from.getAngle());
            entry.getPersistentData().put(ANCHOR_KEY, anchor);

            // The exit's target is a point one block out from the entry along the entry's yaw, in
            // the source dimension.
            NamedGlobalVec3 backLocation = new NamedGlobalVec3(from.getName(), NamedGlobalVec3Kt.offsetLocation(entry.position(), entry.getYRot(), 1), from.getDimension(), entry.getYRot(), entry.getColor());
            var exitResult = TimedoorEntity.Companion.getTimedoor(destinationLevel, backLocation, false);
            if (exitResult.right().isPresent()) {
                this.fail(RemoteLinkMenu.FAILED, exitResult.right().get());
                return null;
            }

            TimedoorEntity exit = exitResult.left().orElseThrow();
            exit.setOwner(this.player.getUUID());
            exit.setOriginal(false);
            exit.setSizing(sizing);
            // Adding 180 degrees turns the exit to face back toward the arriving player.
            sizing.placeTimedoor(DoorType.EXIT, to.getPos(), to.getAngle() + 180, exit);

            // Door positions are checked again after placement, since sizing can move a door out
            // of the build height or past the world border.
            if (!sourceLevel.isInWorldBounds(entry.blockPosition()) || !destinationLevel.isInWorldBounds(exit.blockPosition()) ||
                    !sourceLevel.getWorldBorder().isWithinBounds(entry.blockPosition()) || !destinationLevel.getWorldBorder().isWithinBounds(exit.blockPosition())) {
                this.fail(RemoteLinkMenu.UNAVAILABLE, null);
                return null;
            }

            return new Pair(entry, exit);
        }

        /**
         * Returns false on success, so the request stays for the grace period, and true on any
         * failure. Until committed is set, the finally block undoes every step: refunds the
         * charge, discards both doors and removes the entry from the portal list.
         */
        private boolean open(Pair pair) {
            TimedoorEntity entry = pair.entry();
            TimedoorEntity exit = pair.exit();
            boolean committed = false;
            int charged = 0;
            var handler = ChrononHandlerKt.getChronons(this.stack);

            try {
                var sourceEvent = new TimedoorEvent.OpenWithItem(entry, this.player.getGameProfile(), this.menu.getCtx(), this.destination.provider(), this.destination.id());
                NeoForge.EVENT_BUS.post(sourceEvent);
                if (sourceEvent.isCanceled()) {
                    return this.fail(RemoteLinkMenu.FAILED, sourceEvent.getErrorMessage());
                }

                // Visuals and flags are copied only after the source event, so handlers of that
                // event can change the entry first.
                exit.setSizing(entry.getSizing());
                exit.setColor(entry.getColor());
                exit.setGlitching(entry.getGlitching());
                exit.setClosingTime(entry.getClosingTime());
                copyFlag(entry, exit, PortalColors.RAINBOW_PORTAL_KEY);
                copyFlag(entry, exit, PortalChunkloading.PORTAL_KEY);

                var destinationEvent = new TimedoorEvent.Open(exit, this.source.provider(), this.source.id(), this.player.getGameProfile());
                NeoForge.EVENT_BUS.post(destinationEvent);
                if (destinationEvent.isCanceled()) {
                    return this.fail(RemoteLinkMenu.FAILED, destinationEvent.getErrorMessage());
                }
                // Inflating by 0.5 rejects doors that would touch or nearly touch in the same
                // level.
                if (entry.level() == exit.level() && entry.getBoundingBox().inflate(0.5).intersects(exit.getBoundingBox())) {
                    return this.fail(RemoteLinkMenu.TOO_CLOSE, null);
                }
                // The stack is checked again because the event handlers ran in between.
                if (this.menu.getCtx().getStack() != this.stack || !RemoteLink.hasUpgrade(this.stack)) {
                    return this.fail(RemoteLinkMenu.UNAVAILABLE, null);
                }

                // The cost is worked out again after the events, so the simulated check matches
                // what is about to be charged.
                PortalCost cost = PortalCost.calculateRemote(this.stack, PortalSettings.seconds(this.stack), this.floor);
                if (!this.player.isCreative() && (cost.total() > Integer.MAX_VALUE || handler == null || handler.extract((int) cost.total(), ActionType.Simulate) < cost.total())) {
                    return this.fail(RemoteLinkMenu.NO_POWER, null);
                }

                entry.setLinkedPortalId(exit.getUUID());
                exit.setLinkedPortalId(entry.getUUID());
                ServerLevel sourceLevel = (ServerLevel) entry.level();
                ServerLevel destinationLevel = (ServerLevel) exit.level();
                // The entity must both be accepted and be the one found under its UUID in its
                // level, or the open is treated as failed.
                if (!sourceLevel.addFreshEntity(entry) || !destinationLevel.addFreshEntity(exit) ||
                        sourceLevel.getEntity(entry.getUUID()) != entry || destinationLevel.getEntity(exit.getUUID()) != exit || !entry.isAlive() || !exit.isAlive()) {
                    return this.fail(RemoteLinkMenu.FAILED, null);
                }

                // Charging happens after spawning, so a refused spawn costs nothing. If the charge
                // comes back short, the finally block refunds it.
                if (!this.player.isCreative()) {
                    charged = handler.extract((int) cost.total(), ActionType.Execute);
                    if (charged != cost.total()) {
                        return this.fail(RemoteLinkMenu.NO_POWER, null);
                    }
                    // 40 ticks is two seconds at the normal 20 ticks per second.
                    this.player.getCooldowns().addCooldown(this.stack.getItem(), 40);
                }

                committed = true;
                this.menu.getCtx().setStack(this.stack);
                this.menu.complete(RemoteLinkMenu.SUCCESS, null, this.player);
                // Keeps the chunks forced for 40 more ticks after the doors open.
                this.releaseAt = this.player.server.getTickCount() + 40;
                return false;
            } finally {
                if (!committed) {
                    if (charged > 0 && handler != null) handler.insert(charged, ActionType.Execute);
                    entry.discard();
                    exit.discard();
                    PortalList.remove(this.stack, entry.getUUID());
                    // Setting the same stack back into the context is done only if the stack is
                    // unchanged, and it is done on success too.
                    if (this.menu.getCtx().getStack() == this.stack) this.menu.getCtx().setStack(this.stack);
                }
            }
        }

        /**
         * Only the first failure reaches the menu. A FAILED status with no message gets a generic
         * one. It always returns true so the caller ends the request.
         */
        private boolean fail(int status, Component message) {
            if (!this.failed) {
                this.menu.complete(status, message == null && status == RemoteLinkMenu.FAILED
                        ? Component.translatable("message.tempad_addon.remote_failed") : message, this.player);
            }
            this.failed = true;
            return true;
        }

        private static void copyFlag(TimedoorEntity entry, TimedoorEntity exit, String key) {
            if (entry.getPersistentData().getBoolean(key)) {
                exit.getPersistentData().putBoolean(key, true);
            }
        }

        /**
         * Rejects missing levels, non-finite coordinates or angles, and positions outside the
         * build height or the world border.
         */
        private static boolean valid(ServerLevel level, NamedGlobalVec3 location) {
            Vec3 pos = location.getPos();
            return level != null && Double.isFinite(pos.x) && Double.isFinite(pos.y) && Double.isFinite(pos.z) && Float.isFinite(location.getAngle()) &&
                    level.isInWorldBounds(BlockPos.containing(pos)) && level.getWorldBorder().isWithinBounds(BlockPos.containing(pos));
        }

        private static void addArea(Set<HeldChunk> chunks, ServerLevel level, ChunkPos center) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    chunks.add(new HeldChunk(level, new ChunkPos(center.x + x, center.z + z)));
                }
            }
        }

        /**
         * Chunks left out of the new plan lose their tickets. New chunks get a region ticket of
         * radius 2 keyed by this request.
         */
        private void updateHeld(Set<HeldChunk> wanted) {
            for (HeldChunk chunk : new HashSet<>(this.held)) {
                if (wanted.contains(chunk)) continue;
                this.releaseChunk(chunk);
                this.held.remove(chunk);
            }
            for (HeldChunk chunk : wanted) {
                if (this.held.add(chunk)) {
                    chunk.level().getChunkSource().addRegionTicket(LOADING_TICKET, chunk.pos(), 2, this.id);
                }
            }
        }

        /**
         * The region ticket starts loading a chunk, and forcing begins only once the chunk is
         * present. The result is true only if all held chunks are forced and have their entities
         * loaded.
         */
        private boolean prepareChunks() {
            boolean ready = true;
            for (HeldChunk chunk : this.held) {
                if (!this.forced.contains(chunk)) {
                    // An unloaded chunk is skipped without forcing and is tried again on a later
                    // tick.
                    if (chunk.level().getChunkSource().getChunkNow(chunk.pos().x, chunk.pos().z) == null) {
                        ready = false;
                        continue;
                    }
                    TICKETS.forceChunk(chunk.level(), this.id, chunk.pos().x, chunk.pos().z, true, true);
                    this.forced.add(chunk);
                }
                // Forced chunks still count as not ready until their entities are loaded.
                ready &= chunk.level().areEntitiesLoaded(chunk.pos().toLong());
            }
            return ready;
        }

        /**
         * Drops the region ticket in every case, and unforces the chunk only if this request
         * forced it.
         */
        private void releaseChunk(HeldChunk chunk) {
            chunk.level().getChunkSource().removeRegionTicket(LOADING_TICKET, chunk.pos(), 2, this.id);
            if (this.forced.remove(chunk)) {
                TICKETS.forceChunk(chunk.level(), this.id, chunk.pos().x, chunk.pos().z, false, true);
            }
        }

        /**
         * Called by the tick and stop handlers once the request is over.
         */
        private void release() {
            for (HeldChunk chunk : this.held) {
                this.releaseChunk(chunk);
            }
            this.held.clear();
        }
    }

    private record HeldChunk(ServerLevel level, ChunkPos pos) {
    }

    private record Pair(TimedoorEntity entry, TimedoorEntity exit) {
    }
}
