// Stand-in for Minecraft's ButtonBlock (not the real one).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class ButtonBlock extends FaceAttachedHorizontalDirectionalBlock {
    public static final BooleanProperty f_51045_ = BlockStateProperties.f_61448_;

    public ButtonBlock(String name) {
        super(name);
    }

    @Override
    public void scheduledTick(ServerLevel level, BlockPos pos, BlockState state) {
        // Release plays no sound and sends no game event here, unlike Minecraft.
        if (state.m_61143_(f_51045_)) {
            level.m_7731_(pos, state.m_61124_(f_51045_, false), 3);
            level.m_46672_(attachedTo(pos, state), this);
        }
    }
}
