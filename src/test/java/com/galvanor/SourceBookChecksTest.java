/*
 * Checks the rules for linking a source chest by clicking it with a feather in the main hand and a
 * book in the off hand. The book must point to an organizer owned by the clicking player, and a
 * book with no link is ignored without any reply. A book whose organizer is gone must be reported
 * as not in this world, and no failed attempt may set a source.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class SourceBookChecksTest {
    private static final BlockPos CHEST = new BlockPos(6, 1, 2);

    /**
     * Messages are cleared before the click, so the result is only this click's reply, or an empty
     * string when there is none.
     */
    private static String assign(ServerPlayer player, ItemStack book) {
        ServerFixture.give(player, 0, new ItemStack(Items.f_42402_));
        ServerFixture.give(player, Inventory.OFFHAND_SLOT, book);
        player.messages().clear();
        player.rightClickBlock(CHEST);
        return ServerFixture.lastMessage(player);
    }

    @Test
    void theBookMustBeLinkedToAnOrganizerOfThisPlayerInThisLevel(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer owner = world.player("Alex", 2, 2);
        ServerPlayer other = world.player("Sam", 3, 2);
        OrganizerEntity organizer = world.hire(owner, 4, 4);
        ItemStack ownersBook = owner.m_21205_();
        world.chest(6, 2);

        assertEquals("This book is not linked to one of your organizers.", assign(other, ownersBook));
        ItemStack forged = new ItemStack(Items.f_42615_);
        // This book names the real organizer but records Sam as the owner. The click still fails,
        // because the organizer itself belongs to Alex.
        OrganizerData.linkBook(forged, organizer.m_20148_(), other.m_20148_());
        assertEquals("You do not have access to this organizer.", assign(other, forged));
        assertEquals("", assign(owner, new ItemStack(Items.f_42615_)), "an unlinked book is not an organizer book");
        assertTrue(organizer.getSourcePos().isEmpty());

        organizer.m_146870_();
        assertEquals("The linked organizer is not in this world.", assign(owner, ownersBook));
    }
}
