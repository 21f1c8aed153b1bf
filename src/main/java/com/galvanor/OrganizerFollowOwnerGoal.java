/*
 * AI goal that keeps an organizer villager near its owner while following is on. The owner's id
 * must resolve to a ServerPlayer in the villager's own level. canUse and canContinue test the same
 * three conditions. On each tick the status is set to FOLLOWING, doors are handled, the villager
 * looks at the player, and it either halts or paths toward them.
 */
package com.galvanor;

import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;

public class OrganizerFollowOwnerGoal extends Goal {
    private final Villager villager;

    public OrganizerFollowOwnerGoal(Villager villager) {
        this.villager = villager;
        // Claiming MOVE and LOOK keeps this goal from running alongside other goals that hold
        // those flags.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The owner lookup repeats on every check, so the goal ends once following is switched off
        // or the owner can no longer be found in this level.
        return OrganizerData.isOrganizer(villager)
                && OrganizerData.isFollowingOwner(villager)
                && getOwner().isPresent();
    }

    @Override
    public boolean m_8045_() {
        return OrganizerData.isOrganizer(villager)
                && OrganizerData.isFollowingOwner(villager)
                && getOwner().isPresent();
    }

    @Override
    public void m_8056_() {
        OrganizerData.setStatus(villager, OrganizerStatus.FOLLOWING, ItemStack.f_41583_);
    }

    @Override
    public void m_8041_() {
        // On stop, m_26573_ is called on the navigation, the same call used when the villager is
        // already close enough.
        villager.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        Optional<ServerPlayer> owner = getOwner();
        if (owner.isEmpty()) {
            villager.m_21573_().m_26573_();
            return;
        }

        ServerPlayer player = owner.get();
        OrganizerData.setStatus(villager, OrganizerStatus.FOLLOWING, ItemStack.f_41583_);
        OrganizerLogic.handleDoorInteraction(villager);
        villager.m_21563_().m_24960_(player, 30.0f, 30.0f);

        // Within 9.0 by m_20280_ the villager halts rather than paths. Beyond that, m_5624_
        // targets the player with 0.9.
        if (villager.m_20280_(player) <= 9.0D) {
            villager.m_21573_().m_26573_();
            return;
        }

        villager.m_21573_().m_5624_(player, 0.9D);
    }

    private Optional<ServerPlayer> getOwner() {
        // Empty unless the villager is in a ServerLevel and has an owner id.
        if (!(villager.m_9236_() instanceof ServerLevel serverLevel)) {
            return Optional.empty();
        }

        Optional<UUID> ownerId = OrganizerData.getOwnerId(villager);
        if (ownerId.isEmpty()) {
            return Optional.empty();
        }

        // Optional.ofNullable turns a null lookup into empty, which stops the goal, as does an
        // owner in another level.
        return Optional.ofNullable(serverLevel.m_7654_().m_6846_().m_11259_(ownerId.get())).filter(player -> player.m_9236_() == serverLevel);
    }
}
