// Stand-in for Minecraft's RandomizableContainerBlockEntity (not the real one).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class RandomizableContainerBlockEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> items;

    public RandomizableContainerBlockEntity(BlockPos pos, int size) {
        super(pos);
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Unlike Minecraft, this does no loot unpacking, stack-size clamp or setChanged call.
        items.set(slot, stack);
    }
}
