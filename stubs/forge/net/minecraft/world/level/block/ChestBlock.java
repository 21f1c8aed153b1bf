// Stand-in for Minecraft's ChestBlock (not the real one).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.ChestType;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ChestBlock extends Block {
    public static final EnumProperty<ChestType> f_51479_ = BlockStateProperties.CHEST_TYPE;
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public ChestBlock(String name) {
        super(name, false, ChestBlockEntity::new);
        addProperty(FACING, Direction.NORTH);
        addProperty(f_51479_, ChestType.SINGLE);
    }

    /** A chest is not a full cube, but it collides. */
    @Override
    public boolean hasCollision(BlockState state) {
        return true;
    }

    public static Direction m_51584_(BlockState state) {
        Direction facing = state.m_61143_(FACING);
        return state.m_61143_(f_51479_) == ChestType.LEFT ? facing.getClockWise() : facing.getCounterClockWise();
    }

    /** The chest's inventory, both halves together for a double chest; null without a block entity. */
    public static Container m_51511_(ChestBlock block, BlockState state, Level level, BlockPos pos, boolean ignoreBlocked) {
        // ignoreBlocked has no effect here, while Minecraft gives null for a chest blocked from
        // above.
        if (!(level.m_7702_(pos) instanceof ChestBlockEntity self)) {
            return null;
        }
        if (state.m_61143_(f_51479_) == ChestType.SINGLE) {
            return self;
        }
        BlockPos otherPos = pos.m_121945_(m_51584_(state));
        // Any chest block entity is taken as the other half, while Minecraft also checks the
        // neighbour's block, half and facing.
        if (!(level.m_7702_(otherPos) instanceof ChestBlockEntity other)) {
            return self;
        }
        return state.m_61143_(f_51479_) == ChestType.RIGHT ? new CompoundContainer(self, other) : new CompoundContainer(other, self);
    }
}
