/*
 * Checks moveMatchingItemsFromContainer with a limit of 30. The chest holds 10, 16 and 16 matching
 * items around 5 non-matching ones, and exactly 30 matching items move into a nine-slot carried
 * list.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class CarryLimitTest {
    @Test
    void pickupStopsAtTheLimitAndRespectsStackSizes(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        Container source = world.chest(0, 0, new ItemStack(Items.ENDER_PEARL, 10), new ItemStack(Items.DIAMOND, 5),
                new ItemStack(Items.ENDER_PEARL, 16), new ItemStack(Items.ENDER_PEARL, 16));
        NonNullList<ItemStack> carried = NonNullList.m_122780_(9, ItemStack.f_41583_);

        // Slot 0 gives 10 and slot 2 gives 16, 26 in all, so slot 3 gives only 4 and keeps 12. The
        // carried list fills to 16 before using its next slot (16 + 14), and slot 1 is untouched.
        int moved = OrganizerLogic.moveMatchingItemsFromContainer(source, new ItemStack(Items.ENDER_PEARL), carried, 30);

        assertEquals(30, moved);
        assertEquals(16, carried.get(0).m_41613_());
        assertEquals(14, carried.get(1).m_41613_());
        assertTrue(carried.get(2).m_41619_());
        assertTrue(source.m_8020_(0).m_41619_() && source.m_8020_(2).m_41619_());
        assertEquals(12, source.m_8020_(3).m_41613_());
        assertEquals(5, source.m_8020_(1).m_41613_());
    }
}
