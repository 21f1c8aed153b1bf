/*
 * Covers the organizer's main job and its death. One source chest holding four kinds of items is
 * emptied into a chest framed with cobblestone, a chest signed with the logs tag and a chest
 * signed as fallback, while the name passes through its walking and idle phases. A killed
 * organizer must drop everything it carries.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.forge.WorldBuilder;

class OrganizeTest {
    @Test
    void sortsTheSourceIntoFrameTagAndFallbackChests(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer owner = world.player("Alex", 2, 2);
        OrganizerEntity organizer = world.hire(owner, 3, 3);
        // Cobblestone matches the frame and both log kinds match minecraft:logs. Diamond matches
        // neither, so it has to end up in the fallback chest.
        Container source = world.chest(0, 0, new ItemStack(Items.OAK_LOG, 20), new ItemStack(Items.COBBLESTONE, 30),
                new ItemStack(Items.BIRCH_LOG, 12), new ItemStack(Items.DIAMOND, 5));
        Container framed = world.chest(8, 0);
        WorldBuilder.frame(world.level, new BlockPos(8, 1, 0), Direction.WEST, Items.COBBLESTONE);
        Container logs = world.chest(8, 6);
        WorldBuilder.sign(world.level, new BlockPos(9, 1, 6), "[tag]", "minecraft:logs");
        Container fallback = world.chest(0, 8);
        WorldBuilder.sign(world.level, new BlockPos(0, 1, 9), "[fallback]");
        ServerFixture.assignSource(owner, new BlockPos(0, 1, 0));

        // The set records every distinct name seen on a tick, in first-seen order, so the
        // assertion can show which phases appeared.
        Set<String> names = new LinkedHashSet<>();
        world.tickUntil(() -> {
            names.add(organizer.m_7770_().getString());
            // Requiring IDLE as well as an empty source makes the wait last until the final trip
            // has ended, not just the final pickup.
            return WorldBuilder.contents(source).equals("empty") && organizer.getStatus() == OrganizerStatus.IDLE;
        }, 1500);

        assertEquals("30 cobblestone", WorldBuilder.contents(framed));
        // Oak logs must be listed before birch logs, the same order they had in the source.
        assertEquals("20 oak_log, 12 birch_log", WorldBuilder.contents(logs));
        assertEquals("5 diamond", WorldBuilder.contents(fallback));
        assertTrue(names.containsAll(Set.of("Organizer 1 | Walking to source", "Organizer 1 | Walking to destination",
                "Organizer 1 | Idle")), names.toString());
    }

    @Test
    void carriedItemsAreDroppedWhenTheOrganizerDies(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        OrganizerEntity organizer = world.carryingDiamonds(world.player("Alex", 2, 2));
        // The organizer is killed while carrying the helper's six diamonds. One dropped item
        // entity must hold all 6, and the organizer must report no load.
        organizer.m_6667_(new DamageSource());
        assertTrue(world.level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.getItem().m_150930_(Items.DIAMOND) && item.getItem().m_41613_() == 6));
        assertFalse(organizer.isCarryingItems());
    }
}
