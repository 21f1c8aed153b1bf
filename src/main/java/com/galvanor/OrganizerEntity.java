/*
 * Runs a hired worker mob that carries items from a source container to destination containers, or
 * follows its owner when following is switched on. The owner, status, names, the following flag,
 * the source and target positions and a display copy of the carried item live in synced entity
 * data; the nine-slot carried inventory, the destination cache and the path and stuck counters
 * stay on the server. Each server tick first syncs the held item, runs door handling and stuck
 * recovery, then counts down a blocked spell, follows, idles, pauses, or delivers or picks up
 * items, depending on state. Positions are packed into longs, with NO_POS meaning absent.
 */
package com.galvanor;

import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class OrganizerEntity extends PathfinderMob {
    /**
     * Sentinel kept in DATA_SOURCE and DATA_TARGET for "no position"; both getters turn it into an
     * empty Optional, so a real position that packs to this value would read back as absent.
     */
    private static final long NO_POS = Long.MIN_VALUE;

    /**
     * Each accessor gets its default in m_8097_. DATA_STATUS holds the status's serialized name
     * rather than the enum, and getStatus parses it back on every read.
     */
    private static final EntityDataAccessor<Boolean> DATA_FOLLOWING = SynchedEntityData.m_135353_(OrganizerEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<String> DATA_STATUS = SynchedEntityData.m_135353_(OrganizerEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<Long> DATA_SOURCE = SynchedEntityData.m_135353_(OrganizerEntity.class, EntityDataSerializers.f_244073_);
    private static final EntityDataAccessor<Long> DATA_TARGET = SynchedEntityData.m_135353_(OrganizerEntity.class, EntityDataSerializers.f_244073_);
    /**
     * Holds only the display stack built by syncHeldItem, which also feeds the CARRYING display
     * name; the items themselves are in carriedInventory.
     */
    private static final EntityDataAccessor<ItemStack> DATA_CARRIED = SynchedEntityData.m_135353_(OrganizerEntity.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Optional<UUID>> DATA_OWNER = SynchedEntityData.m_135353_(OrganizerEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<String> DATA_OWNER_NAME = SynchedEntityData.m_135353_(OrganizerEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_ORGANIZER_NAME = SynchedEntityData.m_135353_(OrganizerEntity.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_OWNER_TEAM = SynchedEntityData.m_135353_(OrganizerEntity.class, EntityDataSerializers.f_135030_);

    /**
     * Server-side store of the items being moved, saved under "Carried" and not synced. Whether
     * any slot is non-empty decides each tick between delivery and pickup.
     */
    private final NonNullList<ItemStack> carriedInventory = NonNullList.m_122780_(9, ItemStack.f_41583_);
    /**
     * Destination scan results, reused until the source position changes or CACHE_TTL ticks pass
     * since destinationCacheTime. After a pickup the time is set to 0, so the next lookup rescans
     * once the level time is past CACHE_TTL.
     */
    private List<OrganizerLogic.DestinationProfile> cachedDestinations = List.of();
    private long destinationCacheTime;
    /**
     * Starts at NO_POS, so the first lookup always rescans unless the source itself packs to
     * Long.MIN_VALUE.
     */
    private long destinationCacheSource = NO_POS;
    private int organizerNumber;
    /**
     * Failures counted towards OrganizerConfig.getPathFailLimit; reset on arrival, pickup,
     * delivery, a teleport or a change of target.
     */
    private int pathFailCount;
    /**
     * Ticks before another path failure may count; set to 40 by registerPathFailure and
     * decremented only inside moveToTarget.
     */
    private int pathFailCooldown;
    /**
     * Ticks before a fresh path request: 20 for normal moves and 10 for door or ladder legs.
     * Setting it to 0 makes the next call request a path at once.
     */
    private int repathCooldown;
    /**
     * Countdown set to 100 when the failure limit is hit; while above zero the tick does nothing
     * but hold BLOCKED.
     */
    private int blockedTicks;
    private Vec3 lastProgressPos = Vec3.f_82478_;
    /**
     * Consecutive ticks spent within the 0.04 movement threshold of lastProgressPos while working
     * away from the target; read by handleStuckRecovery.
     */
    private int noProgressTicks;
    /**
     * Door and ladder routes cached per target position; they are dropped whenever the target
     * changes or is cleared, or the organizer arrives.
     */
    private Optional<OrganizerLogic.LadderRoute> activeLadderRoute = Optional.empty();
    private Optional<OrganizerLogic.DoorControlRoute> activeDoorRoute = Optional.empty();

    public OrganizerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.m_21530_();
        // Starts the stuck check from the spawn position, so the first tick does not count a jump
        // from the zero vector as progress.
        this.lastProgressPos = this.m_20182_();
    }

    @Override
    protected void m_8099_() {
        // FloatGoal is the only goal registered; every other movement is driven by serverTick.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_FOLLOWING, false);
        this.f_19804_.m_135372_(DATA_STATUS, OrganizerStatus.IDLE.serializedName());
        this.f_19804_.m_135372_(DATA_SOURCE, NO_POS);
        this.f_19804_.m_135372_(DATA_TARGET, NO_POS);
        this.f_19804_.m_135372_(DATA_CARRIED, ItemStack.f_41583_);
        this.f_19804_.m_135372_(DATA_OWNER, Optional.empty());
        this.f_19804_.m_135372_(DATA_OWNER_NAME, "");
        // Default name until initializeFromHire or loaded data sets a numbered one.
        this.f_19804_.m_135372_(DATA_ORGANIZER_NAME, "Organizer");
        this.f_19804_.m_135372_(DATA_OWNER_TEAM, "");
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Work logic runs only on the server side; clients just see the synced data.
        if (!this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            this.serverTick(serverLevel);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.organizerNumber = tag.m_128451_("OrganizerNumber");
        // Tag type 10 is a compound; without it the inventory keeps its empty slots.
        if (tag.m_128425_("Carried", 10)) {
            ContainerHelper.m_18980_(tag.m_128469_("Carried"), this.carriedInventory);
        }
        // Owner fields are set only when an "Owner" UUID exists; missing name and team keys read
        // as empty strings.
        if (tag.m_128403_("Owner")) {
            this.setOwner(tag.m_128342_("Owner"), tag.m_128461_("OwnerName"), tag.m_128461_("OwnerTeam"));
        }
        if (tag.m_128425_("Source", 10)) {
            this.setSourcePos(NbtUtils.m_129239_(tag.m_128469_("Source")));
        } else {
            this.clearSourcePos();
        }
        // setFollowing sets FOLLOWING or IDLE as a side effect, so the saved status is applied
        // after it and overrides that.
        this.setFollowing(tag.m_128471_("Following"));
        this.setStatus(OrganizerStatus.fromSerializedName(tag.m_128461_("Status")));
        // An empty saved name falls back to the generated name for the number, clamped to at least
        // 1, so number 0 uses the name for 1.
        this.setOrganizerName(tag.m_128461_("OrganizerName").isEmpty()
                ? OrganizerData.getOrganizerName(Math.max(1, this.organizerNumber))
                : tag.m_128461_("OrganizerName"));
        // Only these two counters are saved. The other cooldowns, noProgressTicks and the current
        // target are not, so they start at zero or absent after loading.
        this.pathFailCount = tag.m_128451_("PathFailCount");
        this.blockedTicks = tag.m_128451_("BlockedTicks");
        // Rebuilds the synced display stack and held item from the loaded inventory, since
        // DATA_CARRIED is not saved.
        this.syncHeldItem();
        this.refreshDisplayName();
        this.m_21530_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("OrganizerNumber", this.organizerNumber);
        CompoundTag carried = new CompoundTag();
        ContainerHelper.m_18973_(carried, this.carriedInventory);
        tag.m_128365_("Carried", carried);
        // "Owner" is written only when present, matching the presence check on load; name and team
        // are always written, possibly empty.
        this.getOwnerId().ifPresent(owner -> tag.m_128362_("Owner", owner));
        tag.m_128359_("OwnerName", this.getOwnerName());
        tag.m_128359_("OwnerTeam", this.getOwnerTeamName());
        // With no source the key is omitted, and loading then clears the source.
        this.getSourcePos().ifPresent(pos -> tag.m_128365_("Source", NbtUtils.m_129224_(pos)));
        tag.m_128379_("Following", this.isFollowingOwner());
        tag.m_128359_("Status", this.getStatus().serializedName());
        tag.m_128359_("OrganizerName", this.getOrganizerName());
        tag.m_128405_("PathFailCount", this.pathFailCount);
        tag.m_128405_("BlockedTicks", this.blockedTicks);
    }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Interaction is not handled here and always passes.
        return InteractionResult.PASS;
    }

    @Override
    protected void m_7472_(DamageSource damageSource, int looting, boolean recentlyHit) {
        // set returns the old stack, so each slot is emptied while its previous contents are
        // handed to m_19983_, leaving the inventory empty afterwards.
        for (int slot = 0; slot < this.carriedInventory.size(); slot++) {
            this.m_19983_(this.carriedInventory.set(slot, ItemStack.f_41583_));
        }
    }

    @Override
    public boolean m_6785_(double distanceToClosestPlayer) {
        // Returns false for any distance.
        return false;
    }

    /**
     * A player with no team gives an empty team string, which canPlayerAccess never treats as a
     * match.
     */
    public void initializeFromHire(Player owner, int number) {
        this.organizerNumber = number;
        this.setOwner(owner.m_20148_(), owner.m_36316_().getName(), owner.m_5647_() == null ? "" : owner.m_5647_().m_5758_());
        this.setOrganizerName(OrganizerData.getOrganizerName(number));
        this.setStatus(OrganizerStatus.IDLE);
        this.setFollowing(false);
        // Status IDLE is set twice here in effect: setFollowing(false) with an empty inventory
        // sets IDLE again.
        this.syncHeldItem();
        this.refreshDisplayName();
        this.m_21530_();
    }

    /**
     * The owner always has access. Others need team access enabled in config, a team of their own,
     * and a non-empty stored owner team with the same name; an owner hired with no team grants no
     * team access.
     */
    public boolean canPlayerAccess(Player player) {
        if (this.getOwnerId().filter(player.m_20148_()::equals).isPresent()) {
            return true;
        }
        if (!OrganizerConfig.allowTeamAccess()) {
            return false;
        }
        return player.m_5647_() != null
                && !this.getOwnerTeamName().isEmpty()
                && Objects.equals(player.m_5647_().m_5758_(), this.getOwnerTeamName());
    }

    public Optional<UUID> getOwnerId() {
        return this.f_19804_.m_135370_(DATA_OWNER);
    }

    public String getOwnerName() {
        return this.f_19804_.m_135370_(DATA_OWNER_NAME);
    }

    public String getOwnerTeamName() {
        return this.f_19804_.m_135370_(DATA_OWNER_TEAM);
    }

    /**
     * ownerId must be non-null because Optional.of rejects null; null names and teams are stored
     * as empty strings, so the getters never return null.
     */
    public void setOwner(UUID ownerId, String ownerName, String ownerTeam) {
        this.f_19804_.m_135381_(DATA_OWNER, Optional.of(ownerId));
        this.f_19804_.m_135381_(DATA_OWNER_NAME, ownerName == null ? "" : ownerName);
        this.f_19804_.m_135381_(DATA_OWNER_TEAM, ownerTeam == null ? "" : ownerTeam);
    }

    public boolean isFollowingOwner() {
        return this.f_19804_.m_135370_(DATA_FOLLOWING);
    }

    /**
     * Turning following off while carrying items leaves the status as it was, so the next tick's
     * delivery logic sets it.
     */
    public void setFollowing(boolean following) {
        this.f_19804_.m_135381_(DATA_FOLLOWING, following);
        if (following) {
            this.setStatus(OrganizerStatus.FOLLOWING);
        } else if (!this.isCarryingItems()) {
            this.setStatus(OrganizerStatus.IDLE);
        }
    }

    public OrganizerStatus getStatus() {
        return OrganizerStatus.fromSerializedName(this.f_19804_.m_135370_(DATA_STATUS));
    }

    /**
     * Every status write rebuilds the display name; this happens several times per tick during
     * movement.
     */
    public void setStatus(OrganizerStatus status) {
        this.f_19804_.m_135381_(DATA_STATUS, status.serializedName());
        this.refreshDisplayName();
    }

    public Optional<BlockPos> getSourcePos() {
        long value = this.f_19804_.m_135370_(DATA_SOURCE);
        return value == NO_POS ? Optional.empty() : Optional.of(BlockPos.m_122022_(value));
    }

    public void setSourcePos(BlockPos pos) {
        // The position is stored packed; getSourcePos unpacks it with BlockPos.m_122022_.
        this.f_19804_.m_135381_(DATA_SOURCE, pos.m_121878_());
    }

    public void clearSourcePos() {
        this.f_19804_.m_135381_(DATA_SOURCE, NO_POS);
    }

    public Optional<BlockPos> getCurrentTargetPos() {
        long value = this.f_19804_.m_135370_(DATA_TARGET);
        return value == NO_POS ? Optional.empty() : Optional.of(BlockPos.m_122022_(value));
    }

    /**
     * Failure counters and cached routes reset only when the packed position differs. While
     * following, each time the owner steps into another block the path failure count starts again.
     */
    public void setCurrentTargetPos(BlockPos pos) {
        if (this.getCurrentTargetPos().map(BlockPos::m_121878_).orElse(NO_POS) != pos.m_121878_()) {
            this.pathFailCount = 0;
            this.pathFailCooldown = 0;
            this.activeLadderRoute = Optional.empty();
            this.activeDoorRoute = Optional.empty();
        }
        this.f_19804_.m_135381_(DATA_TARGET, pos.m_121878_());
    }

    /**
     * Drops the routes but leaves path failure counters as they are.
     */
    public void clearCurrentTargetPos() {
        this.activeLadderRoute = Optional.empty();
        this.activeDoorRoute = Optional.empty();
        this.f_19804_.m_135381_(DATA_TARGET, NO_POS);
    }

    /**
     * One-item display copy, or the empty stack when nothing is carried.
     */
    public ItemStack getCarriedDisplay() {
        return this.f_19804_.m_135370_(DATA_CARRIED);
    }

    public int getOrganizerNumber() {
        return this.organizerNumber;
    }

    public String getOrganizerName() {
        return this.f_19804_.m_135370_(DATA_ORGANIZER_NAME);
    }

    public void setOrganizerName(String organizerName) {
        this.f_19804_.m_135381_(DATA_ORGANIZER_NAME, organizerName);
        this.refreshDisplayName();
    }

    public boolean isCarryingItems() {
        return this.carriedInventory.stream().anyMatch(stack -> !stack.m_41619_());
    }

    /**
     * Returns the stack in the lowest-numbered non-empty slot; delivery and the display both use
     * this stack.
     */
    public Optional<ItemStack> getFirstCarriedStack() {
        return this.carriedInventory.stream().filter(stack -> !stack.m_41619_()).findFirst();
    }

    public void toggleFollowing() {
        this.setFollowing(!this.isFollowingOwner());
    }

    /**
     * Builds "<name> | " plus the translated status key "status.organizer.<serialized name>"; for
     * CARRYING it uses the carrying key with the carried item's name as argument instead.
     */
    public void refreshDisplayName() {
        Component display = Component.m_237113_(this.getOrganizerName() + " | ")
                .m_7220_(Component.m_237115_("status.organizer." + this.getStatus().serializedName()));
        if (this.getStatus() == OrganizerStatus.CARRYING) {
            display = Component.m_237113_(this.getOrganizerName() + " | ")
                    .m_7220_(Component.m_237110_("status.organizer.carrying", this.getCarriedDisplay().m_41786_()));
        }
        this.m_6593_(display);
        this.m_20340_(true);
    }

    /**
     * Absent positions or items print as "none". For example, source at 10, 64, -3 with nothing
     * carried gives "source=10, 64, -3" and "carried=none".
     */
    public String describeForCommand() {
        String source = this.getSourcePos()
                .map(pos -> pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_())
                .orElse("none");
        String target = this.getCurrentTargetPos()
                .map(pos -> pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_())
                .orElse("none");
        String carried = this.getFirstCarriedStack()
                .map(stack -> stack.m_41786_().getString() + " x" + stack.m_41613_())
                .orElse("none");
        return "owner=" + this.getOwnerName()
                + ", source=" + source
                + ", target=" + target
                + ", status=" + this.getStatus().serializedName()
                + ", following=" + this.isFollowingOwner()
                + ", carried=" + carried
                + ", scanRadius=" + OrganizerConfig.getFrameScanRadius();
    }

    private void serverTick(ServerLevel level) {
        // Syncing first keeps the held item in step with inventory changes made on the previous
        // tick.
        this.syncHeldItem();
        // Door handling and stuck recovery run on every server tick, even while blocked or
        // following.
        OrganizerLogic.handleDoorInteraction(this);
        this.handleStuckRecovery(level);
        // While blocked the organizer stops, and noProgressTicks is zeroed so standing still does
        // not count as being stuck.
        if (this.blockedTicks > 0) {
            this.blockedTicks--;
            this.noProgressTicks = 0;
            this.setStatus(OrganizerStatus.BLOCKED);
            this.m_21573_().m_26573_();
            return;
        }
        // Following takes priority over all item work, even while carrying.
        if (this.isFollowingOwner()) {
            this.handleFollow(level);
            return;
        }
        Optional<BlockPos> sourcePos = this.getSourcePos();
        // Without a source there is nothing to work on, so it idles and drops any target.
        if (sourcePos.isEmpty()) {
            this.clearCurrentTargetPos();
            this.setStatus(OrganizerStatus.IDLE);
            this.m_21573_().m_26573_();
            return;
        }
        // If the level check on the source position fails, it pauses with the source as its target
        // and tries again next tick.
        if (!level.m_46805_(sourcePos.get())) {
            this.pauseForUnloadedChunk(sourcePos.get());
            return;
        }
        // Carried items are always delivered before anything new is picked up.
        if (this.isCarryingItems()) {
            this.handleDelivery(level, sourcePos.get());
        } else {
            this.handlePickupOrReturn(level, sourcePos.get());
        }
    }

    private void handleFollow(ServerLevel level) {
        // If no player is found for the owner id in this level, the organizer stays FOLLOWING and
        // waits in place.
        Optional<ServerPlayer> owner = this.getOwnerId().map(level.m_7654_().m_6846_()::m_11259_).filter(player -> player.m_9236_() == level);
        if (owner.isEmpty()) {
            this.clearCurrentTargetPos();
            this.m_21573_().m_26573_();
            this.setStatus(OrganizerStatus.FOLLOWING);
            return;
        }
        ServerPlayer player = owner.get();
        this.setStatus(OrganizerStatus.FOLLOWING);
        // Looks at the owner every tick, also when close enough to stop.
        this.m_21563_().m_24960_(player, 30.0F, 30.0F);
        // At or inside the 9.0 threshold it stops and clears the target, so standing next to the
        // owner is not seen as being stuck.
        if (this.m_20280_(player) <= 9.0) {
            this.m_21573_().m_26573_();
            this.clearCurrentTargetPos();
            return;
        }
        this.setCurrentTargetPos(player.m_20183_());
        // The three-argument overload allows path failures to count, so an unreachable owner can
        // end in BLOCKED or a teleport to the source.
        this.moveToTarget(player.m_20183_(), 0.9, OrganizerStatus.FOLLOWING);
    }

    private void handlePickupOrReturn(ServerLevel level, BlockPos sourcePos) {
        Container source = OrganizerLogic.getContainer(level, sourcePos);
        // A source that no longer yields a container pauses work without clearing the source.
        if (source == null) {
            this.setStatus(OrganizerStatus.PAUSED);
            this.m_21573_().m_26573_();
            return;
        }
        Optional<OrganizerLogic.WorkSelection> selection = this.selectSourceWork(level, sourcePos, source);
        // A forced rescan happens only when the source still has items; an empty source goes
        // straight to idle without rescanning.
        if (selection.isEmpty() && OrganizerLogic.hasAnyItems(source)) {
            refreshDestinationProfiles(level, sourcePos);
            selection = selectSourceWork(level, sourcePos, source);
        }
        if (selection.isEmpty()) {
            // With no work it walks back to the source without counting path failures
            // (allowFailure false). It shows DESTINATION_FULL if the source still holds items that
            // fit nowhere, otherwise IDLE.
            this.setCurrentTargetPos(sourcePos);
            OrganizerStatus idleStatus = OrganizerLogic.hasAnyItems(source) ? OrganizerStatus.DESTINATION_FULL : OrganizerStatus.IDLE;
            if (this.isNearTarget(sourcePos)) {
                this.clearCurrentTargetPos();
                this.resetPathFailure();
                this.noProgressTicks = 0;
                this.m_21573_().m_26573_();
                this.setStatus(idleStatus);
                return;
            }
            // Returns true only on arrival; the status is then changed from WALKING_TO_SOURCE to
            // the idle status.
            if (moveToTarget(sourcePos, 0.65, OrganizerStatus.WALKING_TO_SOURCE, false)) {
                this.clearCurrentTargetPos();
                this.resetPathFailure();
                this.noProgressTicks = 0;
                this.setStatus(idleStatus);
            }
            return;
        }
        // The synced target is the chosen destination even while walking to the source, so stuck
        // recovery and describeForCommand measure against the destination.
        this.setCurrentTargetPos(selection.get().destinationPos());
        if (!this.moveToTarget(sourcePos, 0.75, OrganizerStatus.WALKING_TO_SOURCE, true)) {
            return;
        }
        // If the container cannot be used yet, the zeroed cooldown lets the next path request go
        // out without delay.
        if (!OrganizerLogic.canUseContainer(level, this, sourcePos)) {
            this.repathCooldown = 0;
            return;
        }
        // Moves items matching the chosen template from the source, up to the configured carry
        // amount; the next tick sees isCarryingItems and switches to delivery.
        OrganizerLogic.moveMatchingItemsFromContainer(source, selection.get().template(), this.carriedInventory, OrganizerConfig.getCarryAmount());
        source.m_6596_();
        // Forces a rescan on the next lookup, as long as the level time is past CACHE_TTL.
        this.destinationCacheTime = 0L;
        this.syncHeldItem();
        this.resetPathFailure();
    }

    private void handleDelivery(ServerLevel level, BlockPos sourcePos) {
        ItemStack carried = this.getFirstCarriedStack().orElse(ItemStack.f_41583_);
        if (carried.m_41619_()) {
            this.clearCurrentTargetPos();
            this.setStatus(OrganizerStatus.IDLE);
            return;
        }
        Optional<BlockPos> destination = this.getCurrentTargetPos();
        // The current target is kept while it still accepts the first carried stack; otherwise it
        // looks again, first with cached profiles and then after a forced rescan.
        if (destination.isEmpty() || !OrganizerLogic.canAccept(level, destination.get(), carried)) {
            destination = this.findBestDestination(level, sourcePos, carried);
            if (destination.isEmpty()) {
                refreshDestinationProfiles(level, sourcePos);
                destination = this.findBestDestination(level, sourcePos, carried);
            }
            destination.ifPresent(this::setCurrentTargetPos);
        }
        if (destination.isEmpty()) {
            this.clearCurrentTargetPos();
            this.setStatus(OrganizerStatus.DESTINATION_FULL);
            this.m_21573_().m_26573_();
            return;
        }
        // An unloaded destination pauses with that destination as target, keeping the items.
        if (!level.m_46805_(destination.get())) {
            this.pauseForUnloadedChunk(destination.get());
            return;
        }
        if (!this.moveToTarget(destination.get(), 0.75, OrganizerStatus.WALKING_TO_DESTINATION, true)) {
            return;
        }
        if (!OrganizerLogic.canUseContainer(level, this, destination.get())) {
            this.repathCooldown = 0;
            return;
        }
        Container container = OrganizerLogic.getContainer(level, destination.get());
        if (container == null) {
            this.setStatus(OrganizerStatus.PAUSED);
            return;
        }
        // Whatever does not fit stays in carriedInventory; with CARRYING and the target kept, next
        // tick's canAccept check picks another destination if this one is now full.
        OrganizerLogic.insertIntoContainer(container, this.carriedInventory);
        container.m_6596_();
        this.syncHeldItem();
        if (!this.isCarryingItems()) {
            this.clearCurrentTargetPos();
            this.setStatus(OrganizerStatus.IDLE);
        } else {
            this.setStatus(OrganizerStatus.CARRYING);
        }
        this.resetPathFailure();
    }

    /**
     * Ties keep the earliest slot because only a strictly larger count replaces the best. With 16
     * items in slot 2, 16 in slot 5 and 32 in slot 7, all placeable, slot 7 wins; if slot 7 has no
     * destination, slot 2 wins.
     */
    private Optional<OrganizerLogic.WorkSelection> selectSourceWork(ServerLevel level, BlockPos sourcePos, Container source) {
        List<OrganizerLogic.DestinationProfile> profiles = this.getDestinationProfiles(level, sourcePos);
        OrganizerLogic.WorkSelection best = null;
        // Pick the largest stack in the source that has somewhere to go
        for (int slot = 0; slot < source.m_6643_(); slot++) {
            ItemStack stack = source.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            Optional<BlockPos> destination = OrganizerLogic.findBestDestination(level, sourcePos, stack, profiles);
            if (destination.isPresent() && (best == null || stack.m_41613_() > best.template().m_41613_())) {
                // The template is a copy, so later changes to the source slot do not alter the
                // selection.
                best = new OrganizerLogic.WorkSelection(slot, stack.m_41777_(), destination.get());
            }
        }
        return Optional.ofNullable(best);
    }

    private Optional<BlockPos> findBestDestination(ServerLevel level, BlockPos sourcePos, ItemStack stack) {
        return OrganizerLogic.findBestDestination(level, sourcePos, stack, this.getDestinationProfiles(level, sourcePos));
    }

    private List<OrganizerLogic.DestinationProfile> getDestinationProfiles(ServerLevel level, BlockPos sourcePos) {
        // Rescan when the source changes or the cached scan is older than 200 ticks
        if (destinationCacheSource != sourcePos.m_121878_() || level.m_46467_() - destinationCacheTime > OrganizerData.CACHE_TTL) {
            refreshDestinationProfiles(level, sourcePos);
        }
        return cachedDestinations;
    }

    private void refreshDestinationProfiles(ServerLevel level, BlockPos sourcePos) {
        this.cachedDestinations = OrganizerLogic.scanDestinationProfiles(level, sourcePos);
        this.destinationCacheTime = level.m_46467_();
        this.destinationCacheSource = sourcePos.m_121878_();
    }

    /**
     * Shorthand that always lets path failures count.
     */
    private boolean moveToTarget(BlockPos targetPos, double speed, OrganizerStatus movingStatus) {
        return moveToTarget(targetPos, speed, movingStatus, true);
    }

    /**
     * Returns true only when near the approach target; any other outcome returns false, even when
     * a door or ladder route is driving movement.
     */
    private boolean moveToTarget(BlockPos targetPos, double speed, OrganizerStatus movingStatus, boolean allowFailure) {
        // The moving status is set even on the tick of arrival; callers overwrite it afterwards
        // where needed.
        this.setStatus(movingStatus);
        if (this.isNearTarget(targetPos)) {
            this.resetPathFailure();
            this.m_21573_().m_26573_();
            this.activeLadderRoute = Optional.empty();
            this.activeDoorRoute = Optional.empty();
            return true;
        }
        // Both cooldowns tick down only while this method runs, so they pause whenever the
        // organizer is idle, blocked or following.
        if (this.repathCooldown > 0) {
            this.repathCooldown--;
        }
        if (this.pathFailCooldown > 0) {
            this.pathFailCooldown--;
        }
        ServerLevel serverLevel = (ServerLevel) this.m_9236_();
        Vec3 target = OrganizerLogic.getApproachTarget(serverLevel, targetPos, this);
        // Door routes are tried before ladder routes; when either takes control, normal pathing is
        // skipped for this tick.
        if (this.tryUseDoorControlRoute(serverLevel, targetPos, speed, target)) {
            return false;
        }
        if (this.tryUseLadderRoute(serverLevel, targetPos, speed)) {
            return false;
        }
        // A new path is requested when the cooldown has run out or navigation's m_26571_ reports
        // true; the target is the approach point from getApproachTarget, not the block itself.
        if (this.repathCooldown <= 0 || this.m_21573_().m_26571_()) {
            this.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, speed);
            this.repathCooldown = 20;
        }
        // A failure counts only when allowed, when m_26571_ still reports true after the request,
        // and when the 40-tick failure cooldown is over, so at most one failure is counted per 40
        // calls.
        if (allowFailure && this.m_21573_().m_26571_() && this.pathFailCooldown <= 0) {
            this.registerPathFailure();
        }
        return false;
    }

    /**
     * Returns true while a door route is being followed. A direct path to the final target drops
     * the route; a cached route is reused only for the same target position.
     */
    private boolean tryUseDoorControlRoute(ServerLevel level, BlockPos targetPos, double speed, Vec3 finalTarget) {
        if (OrganizerLogic.hasDirectPath(level, this, finalTarget)) {
            this.activeDoorRoute = Optional.empty();
            return false;
        }
        OrganizerLogic.DoorControlRoute route = this.activeDoorRoute
                .filter(existing -> existing.targetPos().equals(targetPos))
                .orElseGet(() -> OrganizerLogic.findDoorControlRoute(level, this, targetPos).orElse(null));
        if (route == null) {
            this.activeDoorRoute = Optional.empty();
            return false;
        }
        this.activeDoorRoute = Optional.of(route);
        Vec3 controlApproach = Vec3.m_82512_(route.controlApproach());
        // Beyond 3.0 from the control approach it walks there with a 10-tick repath cooldown.
        if (this.m_20238_(controlApproach) > 3.0) {
            if (this.repathCooldown <= 0 || this.m_21573_().m_26571_()) {
                this.m_21573_().m_26519_(controlApproach.f_82479_, controlApproach.f_82480_, controlApproach.f_82481_, speed);
                this.repathCooldown = 10;
            }
            return true;
        }
        this.m_21573_().m_26573_();
        // When activation succeeds the route is dropped and pathing starts again next tick; on
        // failure the route is kept and activation is retried.
        if (OrganizerLogic.activateDoorControl(level, route.controlPos())) {
            this.activeDoorRoute = Optional.empty();
            this.repathCooldown = 0;
        }
        return true;
    }

    /**
     * Like the door route, a direct path cancels the ladder route, and a cached route is reused
     * only for the same target.
     */
    private boolean tryUseLadderRoute(ServerLevel level, BlockPos targetPos, double speed) {
        Vec3 target = OrganizerLogic.getApproachTarget(level, targetPos, this);
        if (OrganizerLogic.hasDirectPath(level, this, target)) {
            this.activeLadderRoute = Optional.empty();
            return false;
        }
        OrganizerLogic.LadderRoute route = this.activeLadderRoute
                .filter(existing -> existing.targetPos().equals(targetPos))
                .orElseGet(() -> OrganizerLogic.findLadderRoute(level, this, targetPos).orElse(null));
        if (route == null) {
            this.activeLadderRoute = Optional.empty();
            return false;
        }
        this.activeLadderRoute = Optional.of(route);
        // Below the top of the ladder it walks to the bottom approach and then climbs; the distance
        // to the bottom approach is taken level with the organizer, so climbing never sends it back.
        // At or above the top it walks to the top approach and drops the route.
        if (!route.isAtOrAboveTop(this.m_20182_())) {
            Vec3 bottom = Vec3.m_82512_(route.bottomApproach());
            if (this.m_20238_(new Vec3(bottom.f_82479_, this.m_20186_(), bottom.f_82481_)) > 2.25) {
                if (this.repathCooldown <= 0 || this.m_21573_().m_26571_()) {
                    this.m_21573_().m_26519_(bottom.f_82479_, bottom.f_82480_, bottom.f_82481_, speed);
                    this.repathCooldown = 10;
                }
                return true;
            }
            this.m_21573_().m_26573_();
            // Pull towards the ladder centre while pushing upwards to climb
            Vec3 ladderCenter = Vec3.m_82512_(route.ladderPos());
            // Horizontal speed is a quarter of the offset to the ladder centre; for example, 0.4
            // blocks off in x gives 0.1. Vertical speed is the current upward speed or 0.22,
            // whichever is larger.
            Vec3 climb = new Vec3(
                    (ladderCenter.f_82479_ - this.m_20185_()) * 0.25,
                    Math.max(this.m_20184_().f_82480_, 0.22),
                    (ladderCenter.f_82481_ - this.m_20189_()) * 0.25
            );
            this.m_20256_(climb);
            this.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
            return true;
        }

        Vec3 top = Vec3.m_82512_(route.topApproach());
        // Above the top it uses the full three-dimensional distance to the top approach, with the
        // same 2.25 threshold as the bottom.
        if (this.m_20238_(top) > 2.25) {
            if (this.repathCooldown <= 0 || this.m_21573_().m_26571_()) {
                this.m_21573_().m_26519_(top.f_82479_, top.f_82480_, top.f_82481_, speed);
                this.repathCooldown = 10;
            }
            return true;
        }

        // At the top approach the route ends, and returning false lets normal pathing take over on
        // the same tick.
        this.activeLadderRoute = Optional.empty();
        return false;
    }

    private boolean isNearTarget(BlockPos targetPos) {
        Vec3 target = OrganizerLogic.getApproachTarget((ServerLevel) this.m_9236_(), targetPos, this);
        // Arrival is measured against the approach point rather than the block, with threshold
        // 5.0.
        return this.m_20238_(target) <= 5.0;
    }

    /**
     * Each failure adds one and starts a 40-tick cooldown. With a limit of 3, the third counted
     * failure triggers recovery, and the count stays at or above the limit until something resets
     * it, so later failures trigger again at once.
     */
    private void registerPathFailure() {
        this.pathFailCount++;
        this.pathFailCooldown = 40;
        if (this.pathFailCount < OrganizerConfig.getPathFailLimit()) {
            return;
        }
        Optional<BlockPos> sourcePos = this.getSourcePos();
        // Teleport recovery needs both config flags, a source, and a successful level check on the
        // source position; it moves the organizer to the source approach point, clears the target
        // and pauses.
        if (OrganizerConfig.allowTeleportRecovery()
                && OrganizerConfig.teleportToSourceOnPathFailure()
                && sourcePos.isPresent()
                && this.m_9236_() instanceof ServerLevel serverLevel
                && serverLevel.m_46805_(sourcePos.get())) {
            Vec3 target = OrganizerLogic.getApproachTarget(serverLevel, sourcePos.get(), this);
            this.m_6021_(target.f_82479_, target.f_82480_, target.f_82481_);
            this.resetPathFailure();
            this.clearCurrentTargetPos();
            this.setStatus(OrganizerStatus.PAUSED);
            return;
        }
        // Otherwise it is held BLOCKED for 100 ticks by serverTick.
        this.blockedTicks = 100;
        this.setStatus(OrganizerStatus.BLOCKED);
        this.m_21573_().m_26573_();
    }

    private void resetPathFailure() {
        this.pathFailCount = 0;
        this.pathFailCooldown = 0;
    }

    /**
     * No stuck counting when idle or destination-full with empty hands, when there is no target,
     * or when within 9.0 of the target block's centre.
     */
    private void handleStuckRecovery(ServerLevel level) {
        if (!this.isCarryingItems()
                && (this.getStatus() == OrganizerStatus.IDLE || this.getStatus() == OrganizerStatus.DESTINATION_FULL)) {
            this.noProgressTicks = 0;
            this.lastProgressPos = this.m_20182_();
            return;
        }
        Optional<BlockPos> target = this.getCurrentTargetPos();
        if (target.isEmpty() || this.m_20238_(Vec3.m_82512_(target.get())) <= 9.0) {
            this.noProgressTicks = 0;
            this.lastProgressPos = this.m_20182_();
            return;
        }
        Vec3 currentPos = this.m_20182_();
        // Movement beyond 0.04 from the last recorded position counts as progress and restarts the
        // count.
        if (currentPos.m_82557_(this.lastProgressPos) > 0.04) {
            this.noProgressTicks = 0;
            this.lastProgressPos = currentPos;
            return;
        }
        this.noProgressTicks++;
        // From 40 still ticks, a pit recovery point is looked for on every tick. If none is found
        // by 80, one path failure is counted and the count starts over.
        if (this.noProgressTicks < 40) {
            return;
        }
        Optional<Vec3> recoveryTarget = OrganizerConfig.allowTeleportRecovery()
                ? OrganizerLogic.findPitRecoveryTarget(level, this, target.get())
                : Optional.empty();
        if (recoveryTarget.isPresent()) {
            Vec3 safePos = recoveryTarget.get();
            // After teleporting out, the position becomes the new baseline and pathing restarts
            // without delay.
            this.m_6021_(safePos.f_82479_, safePos.f_82480_, safePos.f_82481_);
            this.m_21573_().m_26573_();
            this.noProgressTicks = 0;
            this.lastProgressPos = this.m_20182_();
            this.resetPathFailure();
            this.repathCooldown = 0;
            return;
        }
        if (this.noProgressTicks >= 80) {
            this.noProgressTicks = 0;
            this.registerPathFailure();
        }
    }

    /**
     * Through setCurrentTargetPos, a new pause position also resets failure counters and routes.
     */
    private void pauseForUnloadedChunk(BlockPos pos) {
        this.setCurrentTargetPos(pos);
        this.setStatus(OrganizerStatus.PAUSED);
        this.m_21573_().m_26573_();
    }

    /**
     * The display stack comes from the first non-empty carried stack through m_255036_(1), or is
     * empty; the synced data and the main hand slot always get the same stack.
     */
    private void syncHeldItem() {
        ItemStack display = this.getFirstCarriedStack().map(stack -> stack.m_255036_(1)).orElse(ItemStack.f_41583_);
        this.f_19804_.m_135381_(DATA_CARRIED, display);
        this.m_8061_(EquipmentSlot.MAINHAND, display);
    }
}
