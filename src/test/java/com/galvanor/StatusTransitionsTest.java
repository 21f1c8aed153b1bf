/*
 * Follows one organizer through a delivery that only partly fits, a pause while the source's chunk
 * is unloaded, and completion once room is made. The destination starts with 26 full dirt stacks
 * and 60 diamonds, so 4 of the 6 carried diamonds fit, raising that stack to 64, while 2 stay
 * carried and the status becomes DESTINATION_FULL.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.forge.WorldBuilder;

class StatusTransitionsTest {
    @Test
    void partialDeliveryFullDestinationAndUnloadedSource(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer owner = world.player("Alex", 12, 2);
        OrganizerEntity organizer = world.hire(owner, 14, 2);
        BlockPos source = new BlockPos(20, 1, 0);
        world.chest(20, 0, new ItemStack(Items.DIAMOND, 6));
        Container destination = world.chest(12, 0);
        WorldBuilder.frame(world.level, new BlockPos(12, 1, 0), Direction.SOUTH, Items.DIAMOND);
        for (int i = 0; i < 26; i++) {
            destination.m_6836_(i, new ItemStack(Items.DIRT, 64));
        }
        destination.m_6836_(26, new ItemStack(Items.DIAMOND, 60));
        ServerFixture.assignSource(owner, source);

        Set<String> names = new LinkedHashSet<>();
        // The name is added first on each tick, and the status is checked only on ticks whose name
        // is new to the set.
        world.tickUntil(() -> names.add(organizer.m_7770_().getString())
                && organizer.getStatus() == OrganizerStatus.DESTINATION_FULL, 400);
        assertTrue(names.contains("Organizer 1 | Carrying Diamond"), names.toString());
        assertEquals(64, destination.m_8020_(26).m_41613_());
        assertEquals(2, organizer.getFirstCarriedStack().orElseThrow().m_41613_());

        // Once the source's chunk is unloaded, a single tick must be enough for the name to show
        // Paused.
        world.level.setChunkLoaded(source, false);
        world.forge.tick(1);
        assertEquals("Organizer 1 | Paused", organizer.m_7770_().getString());
        world.level.setChunkLoaded(source, true);
        // Emptying slot 0 gives the 2 leftover diamonds a place to land, after which the organizer
        // must return to IDLE.
        destination.m_6836_(0, ItemStack.f_41583_);
        world.tickUntil(() -> destination.m_8020_(0).m_41613_() == 2, 400);
        world.tickUntil(() -> organizer.getStatus() == OrganizerStatus.IDLE, 200);
    }
}
