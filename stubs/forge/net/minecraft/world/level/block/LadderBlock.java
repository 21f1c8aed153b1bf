// Stand-in for Minecraft's LadderBlock (not the real one).
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class LadderBlock extends Block {
    public static final DirectionProperty f_54337_ = BlockStateProperties.HORIZONTAL_FACING;

    public LadderBlock(String name) {
        super(name, false, null);
        // Only facing is defined; Minecraft's ladder also has waterlogged.
        addProperty(f_54337_, Direction.NORTH);
    }
}
