/*
 * Starts a world with four changed config entries and checks that each one takes effect. The guide
 * quotes 5 Diamond and 4 blocks, hiring takes 5 diamonds, a pickup carries 10 items, and the
 * organizer reports scanRadius=4. A world started without config lines gets a default file written
 * with hiringCost 20 and explanatory text.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.forge.WorldBuilder;

class ServerConfigTest {
    @Test
    void valuesFromTheWorldConfigFileChangeTheRules(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir, "hiringCost = 5", "hiringCurrencyItem = \"minecraft:diamond\"",
                "frameScanRadius = 4", "carryAmount = 10");
        ServerPlayer player = world.player("Alex", 2, 2);
        String pages = player.m_150109_().m_8020_(0).m_41783_().m_128437_("pages", 8).toString();
        assertTrue(pages.contains("5 Diamond") && pages.contains("within 4 blocks"), pages);

        Villager villager = WorldBuilder.villager(world.level, 3, 1, 3);
        // The player holds 7 diamonds at index 1. After the hire, 2 must remain, so exactly the
        // configured cost of 5 was taken.
        ServerFixture.give(player, 0, new ItemStack(Items.f_42614_));
        ServerFixture.give(player, 1, new ItemStack(Items.DIAMOND, 7));
        player.rightClickEntity(villager);
        assertEquals("Hired Organizer 1.", ServerFixture.lastMessage(player));
        assertEquals(2, player.m_150109_().m_8020_(1).m_41613_());

        OrganizerEntity organizer = (OrganizerEntity) world.level.getAllEntities().stream()
                .filter(OrganizerEntity.class::isInstance).findFirst().orElseThrow();
        // The source holds 30 cobblestone, but with carryAmount = 10 the first load must be
        // exactly 10.
        world.chest(0, 0, new ItemStack(Items.COBBLESTONE, 30));
        world.chest(4, 0);
        WorldBuilder.frame(world.level, new BlockPos(4, 1, 0), Direction.SOUTH, Items.COBBLESTONE);
        world.chest(0, 5);
        WorldBuilder.frame(world.level, new BlockPos(0, 1, 5), Direction.EAST, Items.DIAMOND);
        ServerFixture.assignSource(player, new BlockPos(0, 1, 0));
        world.tickUntil(organizer::isCarryingItems, 200);
        assertEquals(10, organizer.getFirstCarriedStack().orElseThrow().m_41613_());
        assertTrue(organizer.describeForCommand().endsWith("scanRadius=4"));

        // A fresh subdirectory with no config lines makes the start write the default file, which
        // is then read back as text.
        ServerFixture.start(dir.resolve("fresh"));
        String written = Files.readString(dir.resolve("fresh/serverconfig/organizer-server.toml"));
        assertTrue(written.contains("hiringCost = 20") && written.contains("How many currency items"), written);
    }
}
