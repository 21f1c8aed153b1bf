/*
 * Checks hiring through ServerFixture.hire. The villager is replaced by an OrganizerEntity named
 * "Organizer 1 | Idle", the player is told, the main-hand book is linked to both the new
 * organizer's id and the player, and slot 1 is used up. A second hire gets number 2. The refusal
 * test covers three cases that keep the villager: 19 currency items give the cost message and take
 * nothing, bread gives no reply, and an already-linked book is refused while all 24 items stay.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class HireTest {
    @Test
    void hiringReplacesTheVillagerAndLinksTheBook(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer player = world.player("Alex", 2, 2);

        OrganizerEntity first = world.hire(player, 4, 4);
        assertEquals("Organizer 1 | Idle", first.m_7770_().getString());
        assertEquals("Hired Organizer 1.", ServerFixture.lastMessage(player));
        assertTrue(first.m_20182_().m_82557_(new net.minecraft.world.phys.Vec3(4, 1, 4)) < 0.01);
        // No plain villager may remain, so the organizer replaced the villager rather than being
        // added beside it.
        assertFalse(world.level.getAllEntities().stream().anyMatch(e -> e instanceof Villager && !(e instanceof OrganizerEntity)));
        ItemStack book = player.m_21205_();
        assertTrue(book.m_150930_(Items.f_42615_));
        assertEquals(first.m_20148_(), OrganizerData.getLinkedVillager(book).orElseThrow());
        assertEquals(player.m_20148_(), OrganizerData.getBookOwner(book).orElseThrow());
        assertTrue(player.m_150109_().m_8020_(1).m_41619_());

        OrganizerEntity second = world.hire(player, 6, 6);
        assertEquals("Organizer 2 | Idle", second.m_7770_().getString());
    }

    @Test
    void refusalsLeaveTheVillagerAndCurrency(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer player = world.player("Alex", 2, 2);
        Villager villager = standin.forge.WorldBuilder.villager(world.level, 4, 1, 4);

        ServerFixture.give(player, 0, new ItemStack(Items.f_42614_));
        // 19 is one short of the 20 that the message names.
        ServerFixture.give(player, 1, new ItemStack(Items.f_42616_, 19));
        player.rightClickEntity(villager);
        assertEquals("Hiring an organizer costs 20 Emerald.", ServerFixture.lastMessage(player));
        assertEquals(19, player.m_150109_().m_8020_(1).m_41613_());

        ServerFixture.give(player, 0, new ItemStack(Items.BREAD));
        player.messages().clear();
        player.rightClickEntity(villager);
        assertTrue(player.messages().isEmpty());

        ItemStack linked = new ItemStack(Items.f_42614_);
        OrganizerData.linkBook(linked, java.util.UUID.randomUUID(), player.m_20148_());
        ServerFixture.give(player, 0, linked);
        // Slots 1 and 2 now hold 19 + 5 = 24, enough to pay, so only the linked book can cause
        // this refusal.
        ServerFixture.give(player, 2, new ItemStack(Items.f_42616_, 5));
        player.rightClickEntity(villager);
        assertEquals("This book is already linked to an organizer.", ServerFixture.lastMessage(player));
        assertFalse(villager.isRemoved());
        assertEquals(24, player.m_150109_().m_8020_(1).m_41613_() + player.m_150109_().m_8020_(2).m_41613_());
    }
}
