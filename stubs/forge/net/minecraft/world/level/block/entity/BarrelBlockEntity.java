// Stand-in for Minecraft's BarrelBlockEntity (not the real one).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    public BarrelBlockEntity(BlockPos pos) {
        super(pos, 27);
    }
}
