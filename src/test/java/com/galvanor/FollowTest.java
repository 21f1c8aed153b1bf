/*
 * Checks follow mode. A crouching right-click by the owner makes the organizer follow, and once
 * the owner moves about 20 blocks away it settles within 9.0 by m_20280_ but above 1.0. While it
 * follows, diamonds put into the source chest stay put for 40 ticks. A second, plain right-click
 * ends following, and the diamonds then reach the framed chest within 600 ticks.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.forge.WorldBuilder;

class FollowTest {
    @Test
    void followsTheOwnerThenGoesBackToWork(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer owner = world.player("Alex", 2, 2);
        OrganizerEntity organizer = world.hire(owner, 3, 3);
        Container source = world.chest(0, 0);
        Container framed = world.chest(4, 0);
        WorldBuilder.frame(world.level, new BlockPos(4, 1, 0), Direction.SOUTH, Items.DIAMOND);
        ServerFixture.assignSource(owner, new BlockPos(0, 1, 0));
        owner.setCrouching(true);
        owner.rightClickEntity(organizer);

        owner.m_6034_(16.5, 1, 14.5);
        world.tickUntil(() -> organizer.m_20280_(owner) <= 9.0, 400);
        // The extra 40 ticks check that the organizer stays close rather than only passing near
        // the owner.
        world.forge.tick(40);
        assertTrue(organizer.m_20280_(owner) <= 9.0);
        assertTrue(organizer.m_20280_(owner) > 1.0, "stops short of the owner");
        assertEquals(OrganizerStatus.FOLLOWING, organizer.getStatus());

        source.m_6836_(0, new ItemStack(Items.DIAMOND, 7));
        world.forge.tick(40);
        assertEquals("7 diamond", WorldBuilder.contents(source), "no work while following");
        owner.rightClickEntity(organizer);
        world.tickUntil(() -> WorldBuilder.contents(framed).equals("7 diamond"), 600);
    }
}
