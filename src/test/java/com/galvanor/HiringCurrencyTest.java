/*
 * Checks that the hiring price can be gathered from several slots and is taken only when the whole
 * amount is present. It also checks that a configured currency id naming no item refuses hiring
 * and leaves the inventory unchanged.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.forge.WorldBuilder;

class HiringCurrencyTest {
    @Test
    void currencyIsTakenAcrossStacksAllOrNothing(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer player = world.player("Alex", 2, 2);
        Villager villager = WorldBuilder.villager(world.level, 3, 1, 3);
        Inventory inventory = player.m_150109_();
        ServerFixture.give(player, 0, new ItemStack(Items.f_42614_));
        // 4 + 3 + 12 = 19 across slots 3, 7 and the off hand is one short of 20, so nothing is
        // taken and the villager stays.
        ServerFixture.give(player, 3, new ItemStack(Items.f_42616_, 4));
        ServerFixture.give(player, 7, new ItemStack(Items.f_42616_, 3));
        ServerFixture.give(player, Inventory.OFFHAND_SLOT, new ItemStack(Items.f_42616_, 12));

        player.rightClickEntity(villager);
        assertFalse(villager.isRemoved());
        assertEquals(19, inventory.m_8020_(3).m_41613_() + inventory.m_8020_(7).m_41613_() + inventory.m_8020_(40).m_41613_());

        // Slot 9 adds 5, making 24. The assertions show slots 3, 7 and 9 emptied (4 + 3 + 5 = 12)
        // and the remaining 8 taken from the off hand, which leaves 4 there.
        ServerFixture.give(player, 9, new ItemStack(Items.f_42616_, 5));
        player.rightClickEntity(villager);
        assertTrue(villager.isRemoved());
        assertTrue(inventory.m_8020_(3).m_41619_() && inventory.m_8020_(7).m_41619_() && inventory.m_8020_(9).m_41619_());
        assertEquals(4, inventory.m_8020_(Inventory.OFFHAND_SLOT).m_41613_());
    }

    @Test
    void anUnknownCurrencyIdRefusesHiring(@TempDir Path dir) throws Exception {
        // Even with the unknown id, the reply still names 20 Emerald, and the 64 items in slot 1
        // are not taken.
        ServerFixture world = ServerFixture.start(dir, "hiringCurrencyItem = \"minecraft:no_such_item\"");
        ServerPlayer player = world.player("Alex", 2, 2);
        Villager villager = WorldBuilder.villager(world.level, 3, 1, 3);
        ServerFixture.give(player, 0, new ItemStack(Items.f_42614_));
        ServerFixture.give(player, 1, new ItemStack(Items.f_42616_, 64));

        player.rightClickEntity(villager);
        assertEquals("Hiring an organizer costs 20 Emerald.", ServerFixture.lastMessage(player));
        assertEquals(64, player.m_150109_().m_8020_(1).m_41613_());
        assertFalse(villager.isRemoved());
    }
}
