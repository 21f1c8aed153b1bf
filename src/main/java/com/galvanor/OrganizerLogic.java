/*
 * Drives an organizer villager's item sorting and the movement checks around it. Items are pulled
 * from the source chest into a carried list of stacks, a destination is chosen for them, and they
 * are deposited there. State lives in OrganizerData, shared between calls: the source chest, the
 * carried stacks, the status and a timestamped map from item to destination positions. That map is
 * built from containers that carry a framed item. A second scheme builds DestinationProfile lists
 * from frames and signs and ranks them as exact, tag and fallback matches. The rest finds approach
 * spots, line-of-sight interaction points, door controls, ladder routes and pit exits, and rates
 * standing spots as safe or hazardous.
 */
package com.galvanor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class OrganizerLogic {
    /**
     * Mutable description of one destination container, keyed by its anchor position. The
     * exactItems and itemTags sets are handed out directly and filled in place by
     * scanDestinationProfiles and addSignLabels, so the constructor's sets must be mutable.
     */
    public static final class DestinationProfile {
        private final BlockPos containerPos;
        private final Set<Item> exactItems;
        private final Set<TagKey<Item>> itemTags;
        /**
         * Not final because a sign found after the profile is created can switch fallback on
         * through setFallback.
         */
        private boolean fallback;

        public DestinationProfile(BlockPos containerPos, Set<Item> exactItems, Set<TagKey<Item>> itemTags, boolean fallback) {
            this.containerPos = containerPos;
            this.exactItems = exactItems;
            this.itemTags = itemTags;
            this.fallback = fallback;
        }

        public BlockPos containerPos() {
            return containerPos;
        }

        public Set<Item> exactItems() {
            return exactItems;
        }

        public Set<TagKey<Item>> itemTags() {
            return itemTags;
        }

        public boolean fallback() {
            return fallback;
        }

        public void setFallback(boolean fallback) {
            this.fallback = fallback;
        }
    }

    public record WorkSelection(int slot, ItemStack template, BlockPos destinationPos) {
    }

    /**
     * ladderPos holds the lowest rung of the chosen ladder column. bottomApproach is the standing
     * spot in front of that rung, topApproach is the exit spot at the top, and targetPos is the
     * final goal.
     */
    public record LadderRoute(BlockPos ladderPos, BlockPos bottomApproach, BlockPos topApproach, BlockPos targetPos) {
        public boolean isAtOrAboveTop(Vec3 currentPos) {
            // Vertical comparison with 0.1 of slack. For a top approach at height 70, a position
            // at 69.95 already counts as at the top.
            return currentPos.f_82480_ >= topApproach.m_123342_() - 0.1D;
        }
    }

    /**
     * Bundles a closed iron door, a button or lever able to power it, a reachable standing spot
     * next to that control, and the final goal behind the door.
     */
    public record DoorControlRoute(BlockPos doorPos, BlockPos controlPos, BlockPos controlApproach, BlockPos targetPos) {
    }

    private OrganizerLogic() {
    }

    /**
     * Work exists in one of two cases. When something is carried, the first carried stack must
     * have a destination, and that check can force a rescan. Otherwise the source must hold a
     * stack with an accepting destination. The source scan returns true at the first such slot. It
     * reads the cache without forcing a refresh, so frames added within CACHE_TTL of the last scan
     * only show up once the cache expires or is emptied.
     */
    public static boolean hasWorkAvailable(Villager villager) {
        if (!OrganizerData.isOrganizer(villager) || !(villager.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        if (OrganizerData.isCarryingItems(villager)) {
            return findBestDestinationForCarried(villager).isPresent();
        }

        Optional<BlockPos> sourcePos = OrganizerData.getSourceChest(villager);
        if (sourcePos.isEmpty()) {
            return false;
        }

        Container source = getContainer(level, sourcePos.get());
        if (source == null) {
            return false;
        }

        Map<Item, List<BlockPos>> cache = getOrRefreshCache(villager, level, sourcePos.get(), false);
        for (int slot = 0; slot < source.m_6643_(); slot++) {
            ItemStack stack = source.m_8020_(slot);
            if (!stack.m_41619_() && findBestDestination(level, stack, cache.getOrDefault(stack.m_41720_(), List.of())).isPresent()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the first carried stack and uses the item-to-positions cache. A miss on the
     * cached map gets a second try after a forced rescan.
     */
    public static Optional<BlockPos> findBestDestinationForCarried(Villager villager) {
        if (!(villager.m_9236_() instanceof ServerLevel level)) {
            return Optional.empty();
        }

        Optional<BlockPos> sourcePos = OrganizerData.getSourceChest(villager);
        Optional<ItemStack> carried = OrganizerData.getFirstCarriedStack(villager);
        if (sourcePos.isEmpty() || carried.isEmpty()) {
            return Optional.empty();
        }

        Map<Item, List<BlockPos>> cache = getOrRefreshCache(villager, level, sourcePos.get(), false);
        List<BlockPos> candidates = cache.getOrDefault(carried.get().m_41720_(), List.of());
        Optional<BlockPos> best = findBestDestination(level, carried.get(), candidates);
        if (best.isPresent()) {
            return best;
        }

        // Status is set to DESTINATION_FULL before the rescan. If the rescan also finds nothing,
        // that status stays in place for the caller to see.
        OrganizerData.setStatus(villager, OrganizerStatus.DESTINATION_FULL, carried.get());
        cache = getOrRefreshCache(villager, level, sourcePos.get(), true);
        Optional<BlockPos> refreshed = findBestDestination(level, carried.get(), cache.getOrDefault(carried.get().m_41720_(), List.of()));
        if (refreshed.isPresent()) {
            OrganizerData.setStatus(villager, OrganizerStatus.CARRYING, carried.get());
        }
        return refreshed;
    }

    /**
     * Fills the carried list from the source in one step. It refuses while anything is already
     * carried, so every pull must be followed by deposits that empty the carried list.
     */
    public static boolean pullFromSource(Villager villager) {
        if (!(villager.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        Optional<BlockPos> sourcePos = OrganizerData.getSourceChest(villager);
        if (sourcePos.isEmpty()) {
            return false;
        }

        Container source = getContainer(level, sourcePos.get());
        if (source == null) {
            return false;
        }

        NonNullList<ItemStack> carried = OrganizerData.getCarriedStacks(villager);
        // Any non-empty carried stack blocks a new pull, so items of two different kinds are never
        // mixed in one trip.
        if (carried.stream().anyMatch(stack -> !stack.m_41619_())) {
            return false;
        }

        Map<Item, List<BlockPos>> cache = getOrRefreshCache(villager, level, sourcePos.get(), false);
        int bestSlot = findBestSourceSlot(level, source, cache);
        // A negative slot can come from a stale cache that lacks a newly framed container. That is
        // why the search runs once more on a forced rescan before giving up.
        if (bestSlot < 0) {
            cache = getOrRefreshCache(villager, level, sourcePos.get(), true);
            bestSlot = findBestSourceSlot(level, source, cache);
        }
        if (bestSlot < 0) {
            // With nothing worth moving, the villager is reported idle and the source is left
            // untouched.
            OrganizerData.setStatus(villager, OrganizerStatus.IDLE, ItemStack.f_41583_);
            return false;
        }

        ItemStack target = source.m_8020_(bestSlot).m_41777_();
        // Collects up to MAX_CARRY_PER_TRIP matching items from every source slot, not only
        // bestSlot. The target is a copy, so it still matches after bestSlot is emptied.
        int moved = moveMatchingItemsFromContainer(source, target, carried, OrganizerData.MAX_CARRY_PER_TRIP);
        // Nothing moved means the carried list and the source are unchanged, so neither is written
        // back.
        if (moved <= 0) {
            return false;
        }

        // The source's slots were edited in place, so it is notified once before the carried list
        // is saved.
        source.m_6596_();
        OrganizerData.setCarriedStacks(villager, carried);
        // The status holds the first non-empty carried stack as its display item.
        OrganizerData.setStatus(villager, OrganizerStatus.CARRYING, carried.stream().filter(stack -> !stack.m_41619_()).findFirst().orElse(ItemStack.f_41583_));
        return true;
    }

    /**
     * Pushes every carried stack into the destination, slot by slot. It succeeds if any item
     * moved, even when some remain; those leftovers keep the CARRYING status. When the destination
     * is gone or took nothing, the cache is cleared so that the next destination search rescans
     * the area.
     */
    public static boolean depositCarriedItems(Villager villager, BlockPos destinationPos) {
        if (!(villager.m_9236_() instanceof ServerLevel level)) {
            return false;
        }

        Container destination = getContainer(level, destinationPos);
        if (destination == null) {
            OrganizerData.clearCache(villager);
            OrganizerData.setStatus(villager, OrganizerStatus.DESTINATION_FULL, OrganizerData.getFirstCarriedStack(villager).orElse(ItemStack.f_41583_));
            return false;
        }

        NonNullList<ItemStack> carried = OrganizerData.getCarriedStacks(villager);
        int moved = 0;
        for (int i = 0; i < carried.size(); i++) {
            ItemStack stack = carried.get(i);
            if (stack.m_41619_()) {
                continue;
            }
            // insertIntoContainerSingle shrinks the carried stack in place. An entry it empties is
            // replaced with the shared empty stack, so later emptiness checks and the saved list
            // see a uniform empty entry.
            moved += insertIntoContainerSingle(destination, stack);
            if (stack.m_41619_()) {
                carried.set(i, ItemStack.f_41583_);
            }
        }

        if (moved > 0) {
            destination.m_6596_();
            OrganizerData.setCarriedStacks(villager, carried);
            if (carried.stream().allMatch(ItemStack::m_41619_)) {
                OrganizerData.setStatus(villager, OrganizerStatus.IDLE, ItemStack.f_41583_);
            } else {
                OrganizerData.setStatus(villager, OrganizerStatus.CARRYING, carried.stream().filter(stack -> !stack.m_41619_()).findFirst().orElse(ItemStack.f_41583_));
            }
            return true;
        }

        OrganizerData.clearCache(villager);
        OrganizerData.setStatus(villager, OrganizerStatus.DESTINATION_FULL, OrganizerData.getFirstCarriedStack(villager).orElse(ItemStack.f_41583_));
        return false;
    }

    public static Vec3 getTargetCenter(BlockPos pos) {
        return Vec3.m_82512_(pos);
    }

    /**
     * Prefers the reachable standing spot with the shortest path. With none, it returns the
     * container's own block as the target.
     */
    public static Vec3 getApproachTarget(ServerLevel level, BlockPos containerPos, Mob mob) {
        Optional<BlockPos> approachPos = findApproachPos(level, containerPos, mob);
        return approachPos.map(Vec3::m_82512_).orElseGet(() -> Vec3.m_82512_(containerPos));
    }

    /**
     * Collects standing spots around every block of the container, both halves for a double chest.
     * For each of the four horizontal neighbours it tries the same level, one block up and one
     * block down, keeping spots that are safe and not hazardous. A single chest yields at most 12
     * spots. The LinkedHashSet keeps insertion order and drops spots shared by both halves.
     */
    public static Set<BlockPos> getApproachCandidates(ServerLevel level, BlockPos containerPos) {
        Set<BlockPos> candidates = new LinkedHashSet<>();
        for (BlockPos face : getChestFaces(level, containerPos)) {
            for (Direction direction : Direction.Plane.HORIZONTAL) {
                BlockPos sameLevel = face.m_121945_(direction);
                BlockPos oneUp = sameLevel.m_7494_();
                BlockPos oneDown = sameLevel.m_7495_();
                if (isSafeStandingPos(level, sameLevel) && !isHazardousOrganizerSpot(level, sameLevel)) {
                    candidates.add(sameLevel.m_7949_());
                }
                if (isSafeStandingPos(level, oneUp) && !isHazardousOrganizerSpot(level, oneUp)) {
                    candidates.add(oneUp.m_7949_());
                }
                if (isSafeStandingPos(level, oneDown) && !isHazardousOrganizerSpot(level, oneDown)) {
                    candidates.add(oneDown.m_7949_());
                }
            }
        }
        return candidates;
    }

    public static boolean canUseContainer(ServerLevel level, Mob mob, BlockPos containerPos) {
        return findInteractionPoint(level, mob, containerPos).isPresent();
    }

    /**
     * Samples five points on each container block and traces a ray to each from the mob's eyes.
     * Collider shapes block the ray and fluids are ignored. Of the points with a clear ray, the
     * one nearest the eyes is returned, and the result is empty when none is visible.
     */
    public static Optional<Vec3> findInteractionPoint(ServerLevel level, Mob mob, BlockPos containerPos) {
        Vec3 eye = mob.m_146892_();
        Vec3 best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos face : getChestFaces(level, containerPos)) {
            for (Vec3 point : getInteractionSamples(face)) {
                // Squared distance
                double distance = eye.m_82557_(point);
                // The limit is squared, so it allows about 3.16 blocks (the square root of 10).
                if (distance > 10.0D) {
                    continue;
                }
                ClipContext context = new ClipContext(eye, point, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, mob);
                BlockHitResult hit = level.m_45547_(context);
                // A ray stopped by the container block itself still counts, because the sample
                // point lies on or in that block.
                if (hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(face)) {
                    if (distance < bestDistance) {
                        bestDistance = distance;
                        best = point;
                    }
                }
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * Asks the mob's navigation for a path to the target's block with accuracy 0. It is true only
     * when a path exists and its m_77403_ check passes.
     */
    public static boolean hasDirectPath(ServerLevel level, Mob mob, Vec3 target) {
        Path path = mob.m_21573_().m_7864_(BlockPos.m_274446_(target), 0);
        return path != null && path.m_77403_();
    }

    /**
     * Opens at most one closed door near the mob per call, and only while the navigation's
     * m_26571_ check is false. It scans two blocks sideways, one down and two up. A door is
     * considered only if its centre lies within 2.5 blocks, since 6.25 is that distance squared.
     */
    public static void handleDoorInteraction(Mob mob) {
        if (!(mob.m_9236_() instanceof ServerLevel level) || mob.m_21573_().m_26571_()) {
            return;
        }

        BlockPos origin = mob.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(origin.m_7918_(-2, -1, -2), origin.m_7918_(2, 2, 2))) {
            BlockPos candidate = pos.m_7949_();
            BlockState state = level.m_8055_(candidate);
            Block block = state.m_60734_();
            if (!(block instanceof DoorBlock) || state.m_61143_(DoorBlock.f_52727_) || mob.m_20238_(Vec3.m_82512_(candidate)) > 6.25D) {
                continue;
            }

            // Iron doors can only be opened through a nearby button or lever
            if (state.m_60713_(Blocks.f_50166_)) {
                // If no control near an iron door can be switched on, the scan moves on to the
                // next door instead of stopping.
                if (activateNearbyDoorControl(level, candidate)) {
                    return;
                }
                continue;
            }

            // Wooden doors are opened directly by setting the open property, the same one the
            // check above reads.
            level.m_7731_(candidate, state.m_61124_(DoorBlock.f_52727_, true), 10);
            return;
        }
    }

    /**
     * A cached map is reused while it is at most CACHE_TTL time units old and not empty. An empty
     * result is never reused, so with no framed containers every call rescans the whole area.
     */
    public static Map<Item, List<BlockPos>> getOrRefreshCache(Villager villager, ServerLevel level, BlockPos sourcePos, boolean forceRefresh) {
        long age = level.m_46467_() - OrganizerData.getCacheTime(villager);
        if (!forceRefresh && age <= OrganizerData.CACHE_TTL) {
            Map<Item, List<BlockPos>> cached = OrganizerData.getCachedDestinations(villager);
            if (!cached.isEmpty()) {
                return cached;
            }
        }

        // The new map is stored with the current game time, so the TTL counts from this scan. An
        // empty map is stored as well, but the check above refuses to reuse it.
        Map<Item, List<BlockPos>> refreshed = scanDestinations(level, sourcePos);
        OrganizerData.setCachedDestinations(villager, refreshed, level.m_46467_());
        return refreshed;
    }

    /**
     * Scans a cube of the configured radius around the source; a radius of 8 checks 17 x 17 x 17 =
     * 4913 positions. It maps each framed item to the container anchors showing it, in scan order.
     * The source's own container is excluded, including the other half of a double-chest source.
     * Containers without a non-empty frame attached are left out.
     */
    private static Map<Item, List<BlockPos>> scanDestinations(ServerLevel level, BlockPos sourcePos) {
        Map<Item, List<BlockPos>> cache = new LinkedHashMap<>();
        int radius = OrganizerConfig.getFrameScanRadius();
        Set<BlockPos> seenAnchors = new HashSet<>();
        BlockPos sourceAnchor = getContainerAnchor(level, sourcePos);

        for (BlockPos pos : BlockPos.m_121940_(sourcePos.m_7918_(-radius, -radius, -radius), sourcePos.m_7918_(radius, radius, radius))) {
            BlockPos immutable = pos.m_7949_();
            if (immutable.equals(sourcePos)) {
                continue;
            }
            BlockPos anchor = getContainerAnchor(level, immutable);
            // Both halves of a double chest resolve to the same anchor. seenAnchors lets the
            // second half be skipped, so no container is listed twice.
            if (anchor == null || anchor.equals(sourceAnchor) || !seenAnchors.add(anchor)) {
                continue;
            }

            Container container = getContainer(level, anchor);
            if (container == null) {
                continue;
            }

            // Only the first matching frame counts here, so a container showing several items is
            // indexed under one of them.
            ItemStack framed = findFramedItem(level, anchor);
            if (framed.m_41619_()) {
                continue;
            }
            cache.computeIfAbsent(framed.m_41720_(), ignored -> new ArrayList<>()).add(anchor);
        }

        return cache;
    }

    /**
     * Returns the slot holding the largest stack that has a destination, or -1 when none has. Only
     * a strictly larger count replaces the pick, so ties go to the earlier slot. Example: slots 2,
     * 5 and 7 hold 10, 32 and 32 items with destinations, giving slot 5.
     */
    private static int findBestSourceSlot(ServerLevel level, Container source, Map<Item, List<BlockPos>> cache) {
        int bestSlot = -1;
        int bestCount = 0;
        for (int slot = 0; slot < source.m_6643_(); slot++) {
            ItemStack stack = source.m_8020_(slot);
            if (stack.m_41619_()) {
                continue;
            }
            boolean hasDestination = findBestDestination(level, stack, cache.getOrDefault(stack.m_41720_(), List.of())).isPresent();
            if (hasDestination && stack.m_41613_() > bestCount) {
                bestSlot = slot;
                bestCount = stack.m_41613_();
            }
        }
        return bestSlot;
    }

    /**
     * Searches item frames in a box three blocks around the anchor, which also covers the second
     * half of a double chest. Frames must hold an item and hang on one of the container's blocks.
     * The first frame in the list returned by the entity query wins.
     */
    private static ItemStack findFramedItem(ServerLevel level, BlockPos containerPos) {
        List<BlockPos> chestFaces = getChestFaces(level, containerPos);
        List<ItemFrame> frames = level.m_6443_(
                ItemFrame.class,
                new AABB(containerPos).m_82400_(3.0D),
                frame -> !frame.m_31822_().m_41619_() && chestFaces.stream().anyMatch(face -> isAttachedTo(face, frame))
        );

        if (frames.isEmpty()) {
            return ItemStack.f_41583_;
        }
        return frames.get(0).m_31822_();
    }

    private static boolean isAttachedTo(BlockPos containerPos, ItemFrame frame) {
        // Steps from the frame's own block against its facing direction, reaching the block the
        // frame hangs on.
        return frame.m_20183_().m_121945_(frame.m_6350_().m_122424_()).equals(containerPos);
    }

    /**
     * Keeps candidates whose container exists and has room for at least one of the stack. Among
     * those it picks the one already holding the most matching items; ties go to the higher
     * position. Example: A holds 40 matching items at height 64 and B holds 40 at height 70, so B
     * wins. The container is looked up again in the comparator, and requireNonNull holds because
     * the filter already rejected missing ones.
     */
    private static Optional<BlockPos> findBestDestination(ServerLevel level, ItemStack stack, List<BlockPos> candidates) {
        return candidates.stream()
                .map(BlockPos::m_7949_)
                .filter(pos -> {
                    Container container = getContainer(level, pos);
                    return container != null && canAcceptContainer(container, stack);
                })
                .max(Comparator.comparingInt((BlockPos pos) -> countMatchingItems(Objects.requireNonNull(getContainer(level, pos)), stack))
                        .thenComparingInt(Vec3i::m_123342_));
    }

    /**
     * Walks the source slots in order until the limit is used up, moving stacks that match the
     * template into the carried list. Source stacks shrink in place, and an emptied slot is set to
     * the empty stack. Example: with a limit of 64 and matching slots of 10 and 60, the first
     * gives 10 and the second gives 54, leaving 6 behind.
     */
    public static int moveMatchingItemsFromContainer(Container source, ItemStack template, List<ItemStack> carried, int limit) {
        int remaining = limit;
        int moved = 0;
        for (int slot = 0; slot < source.m_6643_() && remaining > 0; slot++) {
            ItemStack sourceStack = source.m_8020_(slot);
            if (sourceStack.m_41619_() || !ItemStack.m_150942_(sourceStack, template)) {
                continue;
            }

            int inserted = insertIntoVirtualInventory(carried, sourceStack, remaining);
            moved += inserted;
            remaining -= inserted;
            if (sourceStack.m_41619_()) {
                source.m_6836_(slot, ItemStack.f_41583_);
            }
        }
        return moved;
    }

    /**
     * Fills the carried entries in index order. An empty entry takes a fresh copy of up to the
     * limit, the source count and the stack's maximum. A matching entry is topped up to its
     * maximum, capped at 64. Because index order rules, an empty entry ahead of a partly filled
     * matching one is used first. Example: with [empty, 30 X], 20 X and a limit of 20, the 20 go
     * into entry 0.
     */
    private static int insertIntoVirtualInventory(List<ItemStack> carried, ItemStack sourceStack, int limit) {
        int moved = 0;
        for (int i = 0; i < carried.size() && limit > 0 && !sourceStack.m_41619_(); i++) {
            ItemStack carriedStack = carried.get(i);
            if (carriedStack.m_41619_()) {
                int amount = Math.min(limit, Math.min(sourceStack.m_41613_(), sourceStack.m_41741_()));
                ItemStack newStack = sourceStack.m_255036_(amount);
                carried.set(i, newStack);
                sourceStack.m_41774_(amount);
                moved += amount;
                limit -= amount;
                continue;
            }

            if (ItemStack.m_150942_(carriedStack, sourceStack)) {
                // The 64 cap holds even if an item reports a larger maximum stack size.
                int room = Math.min(carriedStack.m_41741_(), 64) - carriedStack.m_41613_();
                if (room > 0) {
                    int amount = Math.min(limit, Math.min(room, sourceStack.m_41613_()));
                    carriedStack.m_41769_(amount);
                    sourceStack.m_41774_(amount);
                    moved += amount;
                    limit -= amount;
                }
            }
        }
        return moved;
    }

    /**
     * Same filling scheme as the carried list, but each slot's cap is the stack maximum or the
     * container's m_6893_ limit, whichever is lower. The stack is spread across slots in index
     * order and shrinks in place; the return value is how many items left it.
     */
    private static int insertIntoContainerSingle(Container container, ItemStack sourceStack) {
        int moved = 0;
        for (int slot = 0; slot < container.m_6643_() && !sourceStack.m_41619_(); slot++) {
            ItemStack target = container.m_8020_(slot);
            if (target.m_41619_()) {
                int amount = Math.min(sourceStack.m_41613_(), Math.min(container.m_6893_(), sourceStack.m_41741_()));
                container.m_6836_(slot, sourceStack.m_255036_(amount));
                sourceStack.m_41774_(amount);
                moved += amount;
            } else if (ItemStack.m_150942_(target, sourceStack)) {
                int room = Math.min(target.m_41741_(), container.m_6893_()) - target.m_41613_();
                if (room > 0) {
                    int amount = Math.min(room, sourceStack.m_41613_());
                    target.m_41769_(amount);
                    sourceStack.m_41774_(amount);
                    moved += amount;
                }
            }
        }
        return moved;
    }

    /**
     * Only checks room for at least one item: an empty slot, or a matching slot below its cap. A
     * true result does not mean the whole stack fits.
     */
    private static boolean canAcceptContainer(Container container, ItemStack stack) {
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack target = container.m_8020_(slot);
            if (target.m_41619_()) {
                return true;
            }
            if (ItemStack.m_150942_(target, stack) && target.m_41613_() < Math.min(target.m_41741_(), container.m_6893_())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums the counts of every slot matching the stack. findBestDestination uses this to favour
     * containers that already hold the item.
     */
    private static int countMatchingItems(Container container, ItemStack stack) {
        int total = 0;
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            ItemStack target = container.m_8020_(slot);
            if (ItemStack.m_150942_(target, stack)) {
                total += target.m_41613_();
            }
        }
        return total;
    }

    public static boolean canAccept(ServerLevel level, BlockPos pos, ItemStack stack) {
        Container container = getContainer(level, pos);
        return container != null && canAcceptContainer(container, stack);
    }

    /**
     * Same loop as depositCarriedItems, but without status updates, notifying the container or
     * saving the carried list. Callers must do those themselves.
     */
    public static int insertIntoContainer(Container container, NonNullList<ItemStack> carried) {
        int moved = 0;
        for (int i = 0; i < carried.size(); i++) {
            ItemStack stack = carried.get(i);
            if (stack.m_41619_()) {
                continue;
            }
            moved += insertIntoContainerSingle(container, stack);
            if (stack.m_41619_()) {
                carried.set(i, ItemStack.f_41583_);
            }
        }
        return moved;
    }

    public static boolean hasAnyItems(Container container) {
        for (int slot = 0; slot < container.m_6643_(); slot++) {
            if (!container.m_8020_(slot).m_41619_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds one profile per container anchor in a cube around the source. Unloaded positions are
     * skipped, as are the source's own container and anchors beyond the configured work distance.
     * Frame items and sign labels are merged into the profile, and profiles with no item, no tag
     * and no fallback flag are dropped. The list keeps scan order.
     */
    public static List<DestinationProfile> scanDestinationProfiles(ServerLevel level, BlockPos sourcePos) {
        Map<BlockPos, DestinationProfile> profiles = new LinkedHashMap<>();
        int radius = OrganizerConfig.getFrameScanRadius();
        BlockPos sourceAnchor = getContainerAnchor(level, sourcePos);
        for (BlockPos pos : BlockPos.m_121940_(sourcePos.m_7918_(-radius, -radius, -radius), sourcePos.m_7918_(radius, radius, radius))) {
            BlockPos immutable = pos.m_7949_();
            if (immutable.equals(sourcePos) || !level.m_46805_(immutable)) {
                continue;
            }
            BlockPos anchor = getContainerAnchor(level, immutable);
            if (anchor == null || anchor.equals(sourceAnchor) || anchor.m_123333_(sourcePos) > OrganizerConfig.getMaxWorkDistanceFromSource()) {
                continue;
            }

            Container container = getContainer(level, anchor);
            if (container == null) {
                continue;
            }

            // Both halves of a double chest reach this line with the same anchor. They share one
            // profile, and its sets absorb the repeated items and tags.
            DestinationProfile profile = profiles.computeIfAbsent(anchor, ignored -> new DestinationProfile(anchor, new HashSet<>(), new HashSet<>(), false));
            profile.exactItems().addAll(findExactItems(level, anchor));
            addSignLabels(level, anchor, profile);
        }

        return profiles.values().stream()
                .filter(profile -> !profile.exactItems().isEmpty() || !profile.itemTags().isEmpty() || profile.fallback())
                .toList();
    }

    /**
     * Sorts usable profiles into three tiers. An exact frame match takes precedence over a tag
     * match, which takes precedence over the fallback flag, and each profile lands in one tier
     * only. A later tier is tried only when no container in the earlier one can accept the stack.
     * Example: the stack's exact-match chest is full and another chest is marked fallback, so the
     * exact and tag tiers come back empty and the fallback chest is returned.
     */
    public static Optional<BlockPos> findBestDestination(ServerLevel level, BlockPos sourcePos, ItemStack stack, List<DestinationProfile> profiles) {
        List<BlockPos> exactMatches = new ArrayList<>();
        List<BlockPos> tagMatches = new ArrayList<>();
        List<BlockPos> fallbackMatches = new ArrayList<>();

        for (DestinationProfile profile : profiles) {
            // Profiles may be kept between calls, so load state and distance are checked again
            // here rather than trusted from the scan.
            if (!level.m_46805_(profile.containerPos()) || profile.containerPos().m_123333_(sourcePos) > OrganizerConfig.getMaxWorkDistanceFromSource()) {
                continue;
            }
            if (profile.exactItems().contains(stack.m_41720_())) {
                exactMatches.add(profile.containerPos());
                continue;
            }
            boolean tagMatched = profile.itemTags().stream().anyMatch(stack::m_204117_);
            if (tagMatched) {
                tagMatches.add(profile.containerPos());
                continue;
            }
            if (profile.fallback()) {
                fallbackMatches.add(profile.containerPos());
            }
        }

        Optional<BlockPos> exact = findBestDestination(level, stack, exactMatches);
        if (exact.isPresent()) {
            return exact;
        }
        Optional<BlockPos> tag = findBestDestination(level, stack, tagMatches);
        if (tag.isPresent()) {
            return tag;
        }
        return findBestDestination(level, stack, fallbackMatches);
    }

    /**
     * Chest blocks are resolved through ChestBlock's static lookup, and any other position through
     * its block entity if that is a Container. A null result means no usable container, and every
     * caller checks for it.
     */
    public static Container getContainer(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        if (block instanceof ChestBlock chestBlock) {
            return ChestBlock.m_51511_(chestBlock, state, level, pos, true);
        }

        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof Container container) {
            return container;
        }
        if (blockEntity instanceof ChestBlockEntity chest) {
            return chest;
        }
        if (blockEntity instanceof RandomizableContainerBlockEntity container) {
            return container;
        }
        return null;
    }

    /**
     * Gives every container one stable key position. Other containers and single chests use their
     * own position, and non-containers give null. A double chest's halves both resolve to
     * whichever has the lower packed position, so scans reaching either half agree.
     */
    private static BlockPos getContainerAnchor(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();
        if (!(block instanceof ChestBlock)) {
            return getContainer(level, pos) != null ? pos : null;
        }

        ChestType chestType = state.m_61143_(ChestBlock.f_51479_);
        if (chestType == ChestType.SINGLE) {
            return pos;
        }

        // Both halves of a double chest share the half with the lower packed position
        BlockPos otherPos = pos.m_121945_(ChestBlock.m_51584_(state));
        return pos.m_121878_() < otherPos.m_121878_() ? pos : otherPos;
    }

    /**
     * Lists the blocks that make up the container: the given position, plus the connected half
     * when it is a double chest. Other container types return just the one block.
     */
    private static List<BlockPos> getChestFaces(ServerLevel level, BlockPos anchor) {
        List<BlockPos> faces = new ArrayList<>();
        faces.add(anchor);

        BlockState state = level.m_8055_(anchor);
        if (!(state.m_60734_() instanceof ChestBlock)) {
            return faces;
        }

        ChestType chestType = state.m_61143_(ChestBlock.f_51479_);
        if (chestType == ChestType.SINGLE) {
            return faces;
        }

        BlockPos otherPos = anchor.m_121945_(ChestBlock.m_51584_(state));
        if (!otherPos.equals(anchor)) {
            faces.add(otherPos);
        }
        return faces;
    }

    /**
     * Unlike findFramedItem, this collects the items of every attached frame, so one container can
     * be an exact destination for several items.
     */
    private static Set<Item> findExactItems(ServerLevel level, BlockPos containerPos) {
        Set<Item> exactItems = new HashSet<>();
        List<BlockPos> containerBlocks = getChestFaces(level, containerPos);
        List<ItemFrame> frames = level.m_6443_(ItemFrame.class, new AABB(containerPos).m_82400_(3.0D),
                frame -> !frame.m_31822_().m_41619_() && containerBlocks.stream().anyMatch(face -> isAttachedTo(face, frame)));
        for (ItemFrame frame : frames) {
            exactItems.add(frame.m_31822_().m_41720_());
        }
        return exactItems;
    }

    private static void addSignLabels(ServerLevel level, BlockPos containerPos, DestinationProfile profile) {
        Set<BlockPos> checked = new HashSet<>();
        for (BlockPos containerBlock : getChestFaces(level, containerPos)) {
            for (Direction direction : Direction.values()) {
                BlockPos candidate = containerBlock.m_121945_(direction);
                if (!checked.add(candidate)) {
                    continue;
                }
                BlockEntity blockEntity = level.m_7702_(candidate);
                if (!(blockEntity instanceof SignBlockEntity sign)) {
                    continue;
                }

                String line0 = sign.m_277142_().m_277138_(0, false).getString().trim();
                String line1 = sign.m_277142_().m_277138_(1, false).getString().trim();
                if (line0.equalsIgnoreCase("[fallback]")) {
                    profile.setFallback(true);
                } else if (line0.equalsIgnoreCase("[tag]")) {
                    ResourceLocation tagId = ResourceLocation.m_135820_(line1);
                    if (tagId != null) {
                        profile.itemTags().add(TagKey.m_203882_(Registries.f_256913_, tagId));
                    }
                }
            }
        }
    }

    /**
     * Runs one path search per candidate spot and keeps the one whose path has the smallest
     * m_77398_ value. On a tie, the spot nearer the container wins. Candidates whose path is
     * missing or fails the m_77403_ check are dropped.
     */
    private static Optional<BlockPos> findApproachPos(ServerLevel level, BlockPos containerPos, Mob mob) {
        Set<BlockPos> candidates = getApproachCandidates(level, containerPos);

        Path bestPath = null;
        BlockPos bestPos = null;
        for (BlockPos candidate : candidates) {
            Path path = mob.m_21573_().m_7864_(candidate, 0);
            if (path == null || !path.m_77403_()) {
                continue;
            }
            if (bestPath == null
                    || path.m_77398_() < bestPath.m_77398_()
                    || (path.m_77398_() == bestPath.m_77398_() && candidate.m_123333_(containerPos) < Objects.requireNonNull(bestPos).m_123333_(containerPos))) {
                bestPath = path;
                bestPos = candidate.m_7949_();
            }
        }
        return Optional.ofNullable(bestPos);
    }

    /**
     * Returns the block's centre plus four points 0.45 toward each horizontal side at the same
     * height, five points in total.
     */
    private static List<Vec3> getInteractionSamples(BlockPos face) {
        Vec3 center = Vec3.m_82512_(face);
        List<Vec3> samples = new ArrayList<>();
        samples.add(center);
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            samples.add(center.m_82520_(direction.m_122429_() * 0.45D, 0.0D, direction.m_122431_() * 0.45D));
        }
        return samples;
    }

    /**
     * Searches a box spanning the mob and the target, widened by four blocks horizontally and
     * three vertically, for closed iron doors. Each door is given its best control route. The
     * score is the distance from the mob to the control's approach spot plus the door's distance
     * to the target. The lowest score wins, and the earlier door keeps a tie. Example: an approach
     * 5 away and a door 7 from the target score 12.
     */
    public static Optional<DoorControlRoute> findDoorControlRoute(ServerLevel level, Mob mob, BlockPos targetPos) {
        BlockPos origin = mob.m_20183_();
        BlockPos min = new BlockPos(
                Math.min(origin.m_123341_(), targetPos.m_123341_()) - 4,
                Math.min(origin.m_123342_(), targetPos.m_123342_()) - 3,
                Math.min(origin.m_123343_(), targetPos.m_123343_()) - 4
        );
        BlockPos max = new BlockPos(
                Math.max(origin.m_123341_(), targetPos.m_123341_()) + 4,
                Math.max(origin.m_123342_(), targetPos.m_123342_()) + 3,
                Math.max(origin.m_123343_(), targetPos.m_123343_()) + 4
        );

        DoorControlRoute best = null;
        int bestScore = Integer.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(min, max)) {
            BlockPos doorPos = pos.m_7949_();
            BlockState state = level.m_8055_(doorPos);
            if (!state.m_60713_(Blocks.f_50166_) || state.m_61143_(DoorBlock.f_52727_)) {
                continue;
            }

            DoorControlRoute route = findNearestControlRoute(level, mob, doorPos, targetPos).orElse(null);
            if (route == null) {
                continue;
            }

            int score = route.controlApproach().m_123333_(origin) + route.doorPos().m_123333_(targetPos);
            if (best == null || score < bestScore) {
                best = route;
                bestScore = score;
            }
        }

        return Optional.ofNullable(best);
    }

    /**
     * True when the control is on afterwards, including when it already was. A button is pressed
     * and gets a tick scheduled 20 ticks later on its block. A lever stays on. Either one also
     * updates the neighbours of the block it hangs on, so a door beside that block gets the power.
     * Any other block returns false.
     */
    public static boolean activateDoorControl(ServerLevel level, BlockPos controlPos) {
        BlockState state = level.m_8055_(controlPos);
        Block block = state.m_60734_();
        if (block instanceof ButtonBlock buttonBlock) {
            if (state.m_61143_(ButtonBlock.f_51045_)) {
                return true;
            }
            level.m_7731_(controlPos, state.m_61124_(ButtonBlock.f_51045_, true), 3);
            updateAttachedBlockNeighbours(level, controlPos, state);
            level.m_186460_(controlPos, buttonBlock, 20);
            return true;
        }

        if (block instanceof LeverBlock) {
            if (state.m_61143_(BlockStateProperties.f_61448_)) {
                return true;
            }
            level.m_7731_(controlPos, state.m_61124_(BlockStateProperties.f_61448_, true), 3);
            updateAttachedBlockNeighbours(level, controlPos, state);
            return true;
        }

        return false;
    }

    // Setting the control's state only updates its own neighbours; the block it hangs on passes
    // the power on to its neighbours only when they are updated too.
    private static void updateAttachedBlockNeighbours(ServerLevel level, BlockPos controlPos, BlockState state) {
        // Floor controls hang on the block below, ceiling controls on the block above, and wall
        // controls on the block behind their facing.
        BlockPos attachedBlock = switch (state.m_61143_(FaceAttachedHorizontalDirectionalBlock.f_53179_)) {
            case FLOOR -> controlPos.m_7495_();
            case CEILING -> controlPos.m_7494_();
            case WALL -> controlPos.m_121945_(state.m_61143_(FaceAttachedHorizontalDirectionalBlock.f_54117_).m_122424_());
        };
        level.m_46672_(attachedBlock, state.m_60734_());
    }

    /**
     * Used only when the target is higher than the mob's feet. Every ladder block within six
     * blocks of the target and inside the height band is traced down to the bottom of its column
     * and up to an exit. The score is the bottom's distance to the mob plus twice the exit's
     * distance to the target, so ladders ending near the target are favoured. Example: a bottom 6
     * away and an exit 3 away score 12.
     */
    public static Optional<LadderRoute> findLadderRoute(ServerLevel level, Mob mob, BlockPos targetPos) {
        if (targetPos.m_123342_() <= mob.m_20183_().m_123342_()) {
            return Optional.empty();
        }

        BlockPos bestLadder = null;
        BlockPos bestBottom = null;
        BlockPos bestTop = null;
        int bestScore = Integer.MAX_VALUE;
        // The band runs from two below the lower of mob and target to three above the target, so
        // ladders far below or above the climb are skipped.
        int minY = Math.min(mob.m_20183_().m_123342_(), targetPos.m_123342_()) - 2;
        int maxY = targetPos.m_123342_() + 3;

        for (BlockPos pos : BlockPos.m_121940_(targetPos.m_7918_(-6, -6, -6), targetPos.m_7918_(6, 6, 6))) {
            BlockPos ladderPos = pos.m_7949_();
            if (ladderPos.m_123342_() < minY || ladderPos.m_123342_() > maxY) {
                continue;
            }

            BlockState ladderState = level.m_8055_(ladderPos);
            if (!(ladderState.m_60734_() instanceof LadderBlock ladderBlock)) {
                continue;
            }

            // The mob climbs from the side the ladder faces, away from the wall it hangs on.
            Direction climbFace = ladderState.m_61143_(LadderBlock.f_54337_);
            BlockPos bottom = findBottomOfLadder(level, ladderPos, ladderBlock);
            BlockPos top = findTopApproachOfLadder(level, ladderPos, ladderBlock);
            BlockPos bottomApproach = bottom.m_121945_(climbFace);
            // The path search is the costliest check, so it runs last, only for ladders that
            // passed the block checks.
            if (!isSafeStandingPos(level, bottomApproach) || top == null || !hasDirectPath(level, mob, Vec3.m_82512_(bottomApproach))) {
                continue;
            }

            int score = bottom.m_123333_(mob.m_20183_()) + top.m_123333_(targetPos) * 2;
            // Every rung of one column gives the same bottom and exit, so a strict comparison
            // keeps the first rung that reached the best score.
            if (score < bestScore) {
                bestScore = score;
                bestLadder = bottom;
                bestBottom = bottomApproach.m_7949_();
                bestTop = top.m_7949_();
            }
        }

        if (bestLadder == null) {
            return Optional.empty();
        }
        return Optional.of(new LadderRoute(bestLadder, bestBottom, bestTop, targetPos.m_7949_()));
    }

    /**
     * Walks down while the block below is a ladder with the same facing, and returns the lowest
     * such rung.
     */
    private static BlockPos findBottomOfLadder(ServerLevel level, BlockPos ladderPos, LadderBlock ladderBlock) {
        BlockPos current = ladderPos;
        while (true) {
            BlockPos below = current.m_7495_();
            BlockState belowState = level.m_8055_(below);
            if (!(belowState.m_60734_() instanceof LadderBlock) || belowState.m_61143_(LadderBlock.f_54337_) != level.m_8055_(current).m_61143_(LadderBlock.f_54337_)) {
                return current;
            }
            current = below;
        }
    }

    /**
     * Walks up while the block above is a ladder with the same facing. The exit is checked on the
     * wall side, opposite the facing: first level with the top rung, then one block higher. Null
     * when neither is a safe standing spot.
     */
    private static BlockPos findTopApproachOfLadder(ServerLevel level, BlockPos ladderPos, LadderBlock ladderBlock) {
        BlockState baseState = level.m_8055_(ladderPos);
        Direction climbFace = baseState.m_61143_(LadderBlock.f_54337_).m_122424_();
        BlockPos current = ladderPos;
        while (true) {
            BlockPos above = current.m_7494_();
            BlockState aboveState = level.m_8055_(above);
            if (!(aboveState.m_60734_() instanceof LadderBlock) || aboveState.m_61143_(LadderBlock.f_54337_) != baseState.m_61143_(LadderBlock.f_54337_)) {
                BlockPos sameLevelExit = current.m_121945_(climbFace);
                if (isSafeStandingPos(level, sameLevelExit)) {
                    return sameLevelExit;
                }
                BlockPos upperExit = above.m_121945_(climbFace);
                return isSafeStandingPos(level, upperExit) ? upperExit : null;
            }
            current = above;
        }
    }

    /**
     * Looks for a standing spot at least two and at most four blocks above the mob's feet, within
     * four blocks sideways. Each spot is scored by its squared distance to the target's centre
     * plus 0.35 times its squared distance to the mob. Example: 9 to the target and 4 to the mob
     * give 10.4, and the lowest score wins.
     */
    public static Optional<Vec3> findPitRecoveryTarget(ServerLevel level, Mob mob, BlockPos targetPos) {
        BlockPos feetPos = mob.m_20183_();
        int currentFeetY = feetPos.m_123342_();
        Vec3 targetCenter = Vec3.m_82512_(targetPos);

        BlockPos best = null;
        double bestScore = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(feetPos.m_7918_(-4, 0, -4), feetPos.m_7918_(4, 4, 4))) {
            BlockPos candidate = pos.m_7949_();
            if (candidate.m_123342_() < currentFeetY + 2 || !isSafeStandingPos(level, candidate)) {
                continue;
            }

            double score = Vec3.m_82512_(candidate).m_82557_(targetCenter) + Vec3.m_82512_(candidate).m_82557_(mob.m_20182_()) * 0.35D;
            if (score < bestScore) {
                bestScore = score;
                best = candidate;
            }
        }

        return Optional.ofNullable(best).map(Vec3::m_82539_);
    }

    public static boolean isSafeStandingSpot(ServerLevel level, BlockPos feetPos) {
        return isSafeStandingPos(level, feetPos);
    }

    /**
     * Rates a spot as hazardous when the feet, head or floor block is one of a fixed set of
     * blocks, or when the feet or head position holds any fluid. One block in the set is checked
     * only at feet and floor, and one only at the floor.
     */
    public static boolean isHazardousOrganizerSpot(ServerLevel level, BlockPos feetPos) {
        BlockState feet = level.m_8055_(feetPos);
        BlockState head = level.m_8055_(feetPos.m_7494_());
        BlockState below = level.m_8055_(feetPos.m_7495_());

        return feet.m_60713_(Blocks.f_49991_) || head.m_60713_(Blocks.f_49991_) || below.m_60713_(Blocks.f_49991_)
                || feet.m_60713_(Blocks.f_50083_) || head.m_60713_(Blocks.f_50083_) || below.m_60713_(Blocks.f_50083_)
                || feet.m_60713_(Blocks.f_50084_) || head.m_60713_(Blocks.f_50084_) || below.m_60713_(Blocks.f_50084_)
                || feet.m_60713_(Blocks.f_50128_) || below.m_60713_(Blocks.f_50128_) || below.m_60713_(Blocks.f_50450_)
                || !level.m_6425_(feetPos).m_76178_()
                || !level.m_6425_(feetPos.m_7494_()).m_76178_();
    }

    /**
     * Adds 30 for each horizontal neighbour that is one of the listed blocks. It adds 6 for each
     * neighbour whose block below fails the same support test isSafeStandingPos uses. The maximum
     * is 4 x 36 = 144. Example: one listed block and two unsupported sides give 30 + 12 = 42.
     */
    public static int getDangerPenalty(ServerLevel level, BlockPos feetPos) {
        int penalty = 0;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = feetPos.m_121945_(direction);
            BlockState state = level.m_8055_(side);
            if (state.m_60713_(Blocks.f_49991_) || state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_50084_) || state.m_60713_(Blocks.f_50128_)) {
                penalty += 30;
            }

            BlockState support = level.m_8055_(side.m_7495_());
            if (!support.m_60783_(level, side.m_7495_(), Direction.UP)) {
                penalty += 6;
            }
        }
        return penalty;
    }

    /**
     * A spot is safe when the block below passes the support test on its upper face. Both the feet
     * and head positions must also have empty shapes and hold no fluid.
     */
    private static boolean isSafeStandingPos(ServerLevel level, BlockPos feetPos) {
        BlockPos below = feetPos.m_7495_();
        BlockState belowState = level.m_8055_(below);
        if (!belowState.m_60783_(level, below, Direction.UP)) {
            return false;
        }

        BlockState feetState = level.m_8055_(feetPos);
        BlockState headState = level.m_8055_(feetPos.m_7494_());
        return feetState.m_60812_(level, feetPos).m_83281_()
                && headState.m_60812_(level, feetPos.m_7494_()).m_83281_()
                && level.m_6425_(feetPos).m_76178_()
                && level.m_6425_(feetPos.m_7494_()).m_76178_();
    }

    /**
     * Switches on the first control within two blocks sideways and one vertically that can power
     * the door. Controls that are already on are skipped, so if every nearby control is already on
     * this returns false and the door scan carries on.
     */
    private static boolean activateNearbyDoorControl(ServerLevel level, BlockPos doorPos) {
        for (BlockPos pos : BlockPos.m_121940_(doorPos.m_7918_(-2, -1, -2), doorPos.m_7918_(2, 1, 2))) {
            BlockPos candidate = pos.m_7949_();
            BlockState state = level.m_8055_(candidate);
            if (state.m_60734_() instanceof ButtonBlock) {
                if (!state.m_61143_(ButtonBlock.f_51045_) && canPowerDoor(candidate, state, doorPos)) {
                    return activateDoorControl(level, candidate);
                }
            } else if (state.m_60734_() instanceof LeverBlock) {
                if (!state.m_61143_(BlockStateProperties.f_61448_) && canPowerDoor(candidate, state, doorPos)) {
                    return activateDoorControl(level, candidate);
                }
            }
        }
        return false;
    }

    /**
     * Unlike activateNearbyDoorControl, this also accepts controls that are already on. The score
     * adds the approach spot's distance from the mob to the control's distance from the target,
     * and the lowest score wins.
     */
    private static Optional<DoorControlRoute> findNearestControlRoute(ServerLevel level, Mob mob, BlockPos doorPos, BlockPos targetPos) {
        DoorControlRoute best = null;
        int bestScore = Integer.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(doorPos.m_7918_(-2, -1, -2), doorPos.m_7918_(2, 1, 2))) {
            BlockPos controlPos = pos.m_7949_();
            BlockState state = level.m_8055_(controlPos);
            if (!(state.m_60734_() instanceof ButtonBlock) && !(state.m_60734_() instanceof LeverBlock)) {
                continue;
            }
            if (!canPowerDoor(controlPos, state, doorPos)) {
                continue;
            }

            BlockPos approach = findControlApproach(level, mob, controlPos).orElse(null);
            if (approach == null) {
                continue;
            }

            int score = approach.m_123333_(mob.m_20183_()) + controlPos.m_123333_(targetPos);
            if (best == null || score < bestScore) {
                best = new DoorControlRoute(doorPos, controlPos, approach, targetPos.m_7949_());
                bestScore = score;
            }
        }
        return Optional.ofNullable(best);
    }

    /**
     * The candidate spots are the control's block, the block above it, and each horizontal
     * neighbour plus the block below that neighbour. Only spots that are safe and reachable count,
     * and a strictly shorter path replaces the best, so the earlier candidate in this order keeps
     * a tie.
     */
    private static Optional<BlockPos> findControlApproach(ServerLevel level, Mob mob, BlockPos controlPos) {
        Set<BlockPos> candidates = new LinkedHashSet<>();
        candidates.add(controlPos);
        candidates.add(controlPos.m_7494_());
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            candidates.add(controlPos.m_121945_(direction));
            candidates.add(controlPos.m_121945_(direction).m_7495_());
        }

        Path bestPath = null;
        BlockPos best = null;
        for (BlockPos candidate : candidates) {
            if (!isSafeStandingPos(level, candidate)) {
                continue;
            }
            Path path = mob.m_21573_().m_7864_(candidate, 0);
            if (path == null || !path.m_77403_()) {
                continue;
            }
            if (bestPath == null || path.m_77398_() < bestPath.m_77398_()) {
                bestPath = path;
                best = candidate.m_7949_();
            }
        }

        return Optional.ofNullable(best);
    }

    // A control counts if it or the block it is attached to lies within 2.5 blocks of the door
    private static boolean canPowerDoor(BlockPos controlPos, BlockState controlState, BlockPos doorPos) {
        AttachFace face = controlState.m_61143_(FaceAttachedHorizontalDirectionalBlock.f_53179_);
        Direction facing = controlState.m_61143_(FaceAttachedHorizontalDirectionalBlock.f_54117_);
        BlockPos attachedBlock = switch (face) {
            case FLOOR -> controlPos.m_7495_();
            case CEILING -> controlPos.m_7494_();
            case WALL -> controlPos.m_121945_(facing.m_122424_());
        };
        // Example: a wall lever facing north at (0,1,0) hangs on (0,1,1), which is 2 blocks from a
        // door at (0,1,3), so it counts even though the lever itself is 3 away.
        return attachedBlock.m_123314_(doorPos, 2.5D) || controlPos.m_123314_(doorPos, 2.5D);
    }
}
