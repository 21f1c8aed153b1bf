// Stand-in for Minecraft's Inventory (not the real one).
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int OFFHAND_SLOT = 40;
    private final NonNullList<ItemStack> slots = NonNullList.m_122780_(41, ItemStack.f_41583_);
    private int selected;

    public int getSelectedSlot() {
        return selected;
    }

    @Override
    public int m_6643_() {
        return slots.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slots.get(slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        slots.set(slot, stack);
    }

    /**
     * Nothing is counted here, while Minecraft's inventory counts each change.
     */
    @Override
    public void m_6596_() {
    }

    /** Tops up matching main slots, then fills empty ones; true when all of the stack fit. */
    public boolean add(ItemStack stack) {
        // Merging starts at slot 0, with no preference for the selected slot or offhand as in
        // Minecraft.
        for (int i = 0; i < 72 && !stack.m_41619_(); i++) {
            ItemStack slot = slots.get(i % 36);
            boolean merge = i < 36 && !slot.m_41619_() && ItemStack.m_150942_(slot, stack);
            if (merge || (i >= 36 && slot.m_41619_())) {
                int moved = Math.min(stack.m_41613_(), stack.m_41741_() - slot.m_41613_());
                slots.set(i % 36, stack.m_255036_(slot.m_41613_() + moved));
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }
}
