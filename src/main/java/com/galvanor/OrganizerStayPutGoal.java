/*
 * Goal for an organizer that is not following and has no work. On start and on every tick it runs
 * one routine. That routine marks the organizer IDLE, refreshes its held item and handles doors,
 * then walks it back toward its source chest, or halts it when there is no source.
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

public class OrganizerStayPutGoal extends Goal {
    private final Villager villager;

    public OrganizerStayPutGoal(Villager villager) {
        this.villager = villager;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Among organizers that are not following, this is the opposite of OrganizerWorkGoal's
        // continue condition, so the two goals hand over as hasWorkAvailable changes.
        return OrganizerData.isOrganizer(villager)
                && !OrganizerData.isFollowingOwner(villager)
                && !OrganizerLogic.hasWorkAvailable(villager);
    }

    @Override
    public boolean m_8045_() {
        return OrganizerData.isOrganizer(villager)
                && !OrganizerData.isFollowingOwner(villager)
                && !OrganizerLogic.hasWorkAvailable(villager);
    }

    @Override
    public void m_8056_() {
        moveBackToSourceOrStop();
    }

    @Override
    public void m_8037_() {
        moveBackToSourceOrStop();
    }

    private void moveBackToSourceOrStop() {
        OrganizerData.setStatus(villager, OrganizerStatus.IDLE, ItemStack.f_41583_);
        OrganizerData.updateHeldItem(villager);
        OrganizerLogic.handleDoorInteraction(villager);

        Optional<BlockPos> sourcePos = OrganizerData.getSourceChest(villager);
        // With no source set, or outside a ServerLevel, the navigation is halted and nothing else
        // happens.
        if (sourcePos.isEmpty() || !(villager.m_9236_() instanceof ServerLevel serverLevel)) {
            villager.m_21573_().m_26573_();
            return;
        }

        Vec3 target = OrganizerLogic.getApproachTarget(serverLevel, sourcePos.get(), villager);
        // Within 5.0 by m_20238_ of the approach target it halts, the same threshold as
        // OrganizerWorkGoal.isNear. Otherwise it paths there with 0.65, slower than the 0.75 used
        // while working.
        if (villager.m_20238_(target) <= 5.0D) {
            villager.m_21573_().m_26573_();
            return;
        }
        villager.m_21573_().m_26519_(target.f_82479_, target.f_82480_, target.f_82481_, 0.65D);
    }
}
