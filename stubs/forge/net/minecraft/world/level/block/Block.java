// Stand-in for Minecraft's Block (not the real one).
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block {
    private final String name;
    private final boolean fullCube;
    private final Function<BlockPos, BlockEntity> blockEntity;
    private final Map<Property<?>, Comparable<?>> defaults = new LinkedHashMap<>();

    /** fullCube: solid, collides and can be stood on; blockEntity: made when the block is placed, or null. */
    public Block(String name, boolean fullCube, Function<BlockPos, BlockEntity> blockEntity) {
        this.name = name;
        this.fullCube = fullCube;
        this.blockEntity = blockEntity;
    }

    protected <T extends Comparable<T>> void addProperty(Property<T> property, T defaultValue) {
        defaults.put(property, defaultValue);
    }

    public BlockState defaultBlockState() {
        return new BlockState(this, new LinkedHashMap<>(defaults));
    }

    public boolean isFullCube() {
        return fullCube;
    }

    public boolean hasCollision(BlockState state) {
        // Collision follows the full-cube flag alone, while Minecraft uses each state's collision
        // shape.
        return fullCube;
    }

    public BlockEntity newBlockEntity(BlockPos pos) {
        return blockEntity == null ? null : blockEntity.apply(pos);
    }

    public void scheduledTick(ServerLevel level, BlockPos pos, BlockState state) {
    }

    @Override
    public String toString() {
        return name;
    }
}
