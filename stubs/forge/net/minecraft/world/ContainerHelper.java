// Stand-in for Minecraft's ContainerHelper (not the real one).
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
    private ContainerHelper() {
    }

    public static CompoundTag m_18973_(CompoundTag tag, NonNullList<ItemStack> items) {
        ListTag list = new ListTag();
        for (int slot = 0; slot < items.size(); slot++) {
            if (!items.get(slot).m_41619_()) {
                CompoundTag entry = new CompoundTag();
                // Written as an int here; Minecraft stores Slot as a byte and reads it back masked
                // to 0–255.
                entry.m_128405_("Slot", slot);
                list.add(items.get(slot).save(entry));
            }
        }
        tag.m_128365_("Items", list);
        return tag;
    }

    public static void m_18980_(CompoundTag tag, NonNullList<ItemStack> items) {
        for (Tag entry : tag.m_128437_("Items", 10)) {
            int slot = ((CompoundTag) entry).m_128451_("Slot");
            if (slot >= 0 && slot < items.size()) {
                items.set(slot, ItemStack.load((CompoundTag) entry));
            }
        }
    }
}
