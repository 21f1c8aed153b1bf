/*
 * Runs the carry loop for an organizer with work. With nothing carried it walks to the source
 * chest and pulls from it; with items carried it walks to the best destination for them and
 * deposits. Two countdowns, reset on start, limit pulls, deposits and re-pathing to at most one
 * every 20 ticks. Stopping halts navigation and refreshes the held item.
 */
package com.galvanor;

import java.util.EnumSet;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class OrganizerWorkGoal extends Goal {
    private final Villager villager;
    /**
     * Ticks left before another pull or deposit may be tried; it is set to 20 only after one
     * succeeds.
     */
    private int actionCooldown;
    /**
     * Ticks left before moveTowards may set a new path while the current one is still running.
     */
    private int repathCooldown;

    public OrganizerWorkGoal(Villager villager) {
        this.villager = villager;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return !OrganizerData.isFollowingOwner(villager) && OrganizerLogic.hasWorkAvailable(villager);
    }

    @Override
    public boolean m_8045_() {
        return OrganizerData.isOrganizer(villager)
                && !OrganizerData.isFollowingOwner(villager)
                && OrganizerLogic.hasWorkAvailable(villager);
    }

    @Override
    public void m_8056_() {
        actionCooldown = 0;
        repathCooldown = 0;
    }

    @Override
    public void m_8041_() {
        villager.m_21573_().m_26573_();
        OrganizerData.updateHeldItem(villager);
    }

    @Override
    public void m_8037_() {
        // Both countdowns drop once per tick and stop at zero. A 20 set after an action therefore
        // lets the next action run 20 ticks later.
        if (actionCooldown > 0) {
            actionCooldown--;
        }
        if (repathCooldown > 0) {
            repathCooldown--;
        }

        OrganizerLogic.handleDoorInteraction(villager);

        Optional<BlockPos> sourcePos = OrganizerData.getSourceChest(villager);
        if (sourcePos.isEmpty()) {
            villager.m_21573_().m_26573_();
            return;
        }

        // isCarryingItems picks the leg: a deposit trip when true, a pull trip otherwise. Either
        // leg requires a source position.
        if (OrganizerData.isCarryingItems(villager)) {
            handleDestinationTrip();
        } else {
            handleSourceTrip(sourcePos.get());
        }
    }

    private void handleSourceTrip(BlockPos sourcePos) {
        OrganizerData.setStatus(villager, OrganizerStatus.WALKING_TO_SOURCE, ItemStack.f_41583_);
        moveTowards(sourcePos);
        if (!isNear(sourcePos)) {
            return;
        }

        lookAt(sourcePos);
        // The cooldown restarts only when pullFromSource reports success, so a failed pull is
        // tried again on the next tick.
        if (actionCooldown == 0 && OrganizerLogic.pullFromSource(villager)) {
            actionCooldown = 20;
        }
    }

    private void handleDestinationTrip() {
        Optional<BlockPos> destinationPos = OrganizerLogic.findBestDestinationForCarried(villager);
        // When no destination is found, the navigation halts and the status is left as it was.
        if (destinationPos.isEmpty()) {
            villager.m_21573_().m_26573_();
            return;
        }

        BlockPos destination = destinationPos.get();
        OrganizerData.setStatus(villager,
                OrganizerStatus.CARRYING,
                OrganizerData.getFirstCarriedStack(villager).orElse(ItemStack.f_41583_));

        moveTowards(destination);
        if (!isNear(destination)) {
            return;
        }

        lookAt(destination);
        // As with pulling, only a successful deposit starts the 20-tick wait.
        if (actionCooldown == 0 && OrganizerLogic.depositCarriedItems(villager, destination)) {
            actionCooldown = 20;
        }
    }

    private void moveTowards(BlockPos pos) {
        if (!(villager.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        // Only re-path once the cooldown has elapsed, unless the current path is already done
        if (repathCooldown > 0 && !villager.m_21573_().m_26571_()) {
            return;
        }

        // Sets a path toward the approach target and restarts the 20-tick countdown. For example,
        // while a path is running with a countdown of 7, no new path is set for 7 more ticks.
        Vec3 target = OrganizerLogic.getApproachTarget(serverLevel, pos, villager);
        villager.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 0.75D);
        repathCooldown = 20;
    }

    private void lookAt(BlockPos pos) {
        Vec3 target = OrganizerLogic.getTargetCenter(pos);
        villager.m_21563_().m_24946_(target.f_82479_, target.f_82480_, target.f_82481_);
    }

    /**
     * Measures from the same approach target that moveTowards paths to when in a ServerLevel, and
     * from the block centre otherwise. It counts as near within 5.0 by m_20238_.
     */
    private boolean isNear(BlockPos pos) {
        Vec3 target;
        if (villager.m_9236_() instanceof ServerLevel serverLevel) {
            target = OrganizerLogic.getApproachTarget(serverLevel, pos, villager);
        } else {
            target = OrganizerLogic.getTargetCenter(pos);
        }
        return villager.m_20238_(target) <= 5.0D;
    }
}
