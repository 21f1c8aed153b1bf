// Stand-in for Minecraft's BlockEntity (not the real one).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
    public BlockEntity(BlockPos pos) {
    }

    /** The stand-in saves nothing to disk, so there is nothing to mark. */
    public void m_6596_() {
    }
}
