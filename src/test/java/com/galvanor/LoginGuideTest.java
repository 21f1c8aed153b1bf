/*
 * Checks that logging in hands a player the written guide only the first time. The first login
 * puts a book titled Organizer Guide at index 0, with pages quoting 20 Emerald and 10 blocks, and
 * sends one chat line. A second login adds nothing, and a player whose 36 slots are full gets the
 * guide dropped into the level instead.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class LoginGuideTest {
    @Test
    void firstLoginGivesTheGuideOnce(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer player = world.forge.newPlayer("Alex", 2, 1, 2);
        world.forge.login(player);

        ItemStack guide = player.m_150109_().m_8020_(0);
        assertTrue(guide.m_150930_(Items.f_42615_));
        CompoundTag tag = guide.m_41783_();
        assertEquals("Organizer Guide", tag.m_128461_("title"));
        String pages = tag.m_128437_("pages", 8).toString();
        assertTrue(pages.contains("20 Emerald"), pages);
        assertTrue(pages.contains("within 10 blocks"), pages);
        assertEquals("You received the Organizer Guide.", ServerFixture.lastMessage(player));

        // The player came from newPlayer and was not cleared, so a message count of 1 means the
        // repeat login sent nothing, and index 1 must stay empty.
        world.forge.login(player);
        assertEquals(1, player.messages().size());
        assertTrue(player.m_150109_().m_8020_(1).m_41619_());

        ServerPlayer full = world.forge.newPlayer("Sam", 4, 1, 4);
        // Indexes 0 to 35 get full dirt stacks, so the guide has no room and must appear as an
        // item entity in the level.
        for (int slot = 0; slot < 36; slot++) {
            ServerFixture.give(full, slot, new ItemStack(Items.DIRT, 64));
        }
        world.forge.login(full);
        assertTrue(world.level.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item
                && item.getItem().m_41783_().m_128461_("title").equals("Organizer Guide")), "dropped when the inventory is full");
    }
}
