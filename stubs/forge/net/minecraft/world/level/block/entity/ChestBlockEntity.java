// Stand-in for Minecraft's ChestBlockEntity (not the real one).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    public ChestBlockEntity(BlockPos pos) {
        super(pos, 27);
    }
}
