// Stand-in for Minecraft's ItemFrame (not the real one).
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemFrame extends Entity {
    private final Direction direction;
    private ItemStack item = ItemStack.f_41583_;

    /** pos: the frame's own cell; direction: the way it faces, away from the block it hangs on. */
    public ItemFrame(Level level, BlockPos pos, Direction direction) {
        super(EntityType.ITEM_FRAME, level);
        this.direction = direction;
        m_6034_(pos.m_123341_() + 0.5 - direction.m_122429_() * 0.46875, pos.m_123342_() + 0.5 - direction.stepY() * 0.46875,
                pos.m_123343_() + 0.5 - direction.m_122431_() * 0.46875);
    }

    public ItemStack m_31822_() {
        return item;
    }

    public void setItem(ItemStack item) {
        this.item = item;
    }

    public Direction m_6350_() {
        return direction;
    }
}
