/*
 * Checks assigning a source: ServerFixture.assignSource targets a barrel at (6,1,2), the reply
 * names those coordinates, and getSourcePos returns them. Clicking another block gives a hint and
 * keeps the old source. Clicking the barrel with bread in slot 0 produces no message at all.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import standin.forge.WorldBuilder;

class AssignSourceTest {
    @Test
    void featherAndLinkedBookSetTheSource(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer owner = world.player("Alex", 2, 2);
        OrganizerEntity organizer = world.hire(owner, 4, 4);
        WorldBuilder.container(world.level, new BlockPos(6, 1, 2), Blocks.BARREL);

        ServerFixture.assignSource(owner, new BlockPos(6, 1, 2));
        assertEquals("Source container set at 6, 1, 2.", ServerFixture.lastMessage(owner));
        assertEquals(new BlockPos(6, 1, 2), organizer.getSourcePos().orElseThrow());

        owner.rightClickBlock(new BlockPos(1, 0, 1));
        assertEquals("Right-click a chest, barrel or other container.", ServerFixture.lastMessage(owner));
        assertEquals(new BlockPos(6, 1, 2), organizer.getSourcePos().orElseThrow());

        ServerFixture.give(owner, 0, new ItemStack(Items.BREAD));
        // Old messages are cleared so that the zero-size check sees only this click's output.
        owner.messages().clear();
        owner.rightClickBlock(new BlockPos(6, 1, 2));
        assertEquals(0, owner.messages().size());
    }
}
