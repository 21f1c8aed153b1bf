// Stand-in for Minecraft's FaceAttachedHorizontalDirectionalBlock (not the real one).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class FaceAttachedHorizontalDirectionalBlock extends Block {
    public static final EnumProperty<AttachFace> f_53179_ = BlockStateProperties.ATTACH_FACE;
    public static final DirectionProperty f_54117_ = BlockStateProperties.HORIZONTAL_FACING;

    public FaceAttachedHorizontalDirectionalBlock(String name) {
        super(name, false, null);
        addProperty(f_53179_, AttachFace.WALL);
        addProperty(f_54117_, Direction.NORTH);
        // Every control built here gets the powered flag; in Minecraft the lever and button
        // subclasses add it, not this base class.
        addProperty(BlockStateProperties.f_61448_, false);
    }

    /** The block the control hangs on (behind a wall control, opposite its facing). */
    public static BlockPos attachedTo(BlockPos pos, BlockState state) {
        return switch (state.m_61143_(f_53179_)) {
            case FLOOR -> pos.m_7495_();
            case CEILING -> pos.m_7494_();
            case WALL -> pos.m_121945_(state.m_61143_(f_54117_).m_122424_());
        };
    }
}
