// Stand-in for Minecraft's DoorBlock (not the real one).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

public class DoorBlock extends Block {
    public static final BooleanProperty f_52727_ = BlockStateProperties.OPEN;
    private final boolean openByHand;

    /** openByHand: wooden doors; iron doors open only by redstone. */
    public DoorBlock(String name, boolean openByHand) {
        super(name, false, null);
        this.openByHand = openByHand;
        addProperty(f_52727_, false);
    }

    public boolean isOpenByHand() {
        return openByHand;
    }

    @Override
    public boolean hasCollision(BlockState state) {
        return !state.m_61143_(f_52727_);
    }
}
