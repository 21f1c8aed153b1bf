// Stand-in for Minecraft's Level (not the real one).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements BlockGetter {
    private static final BlockState AIR = Blocks.AIR.defaultBlockState();
    public final boolean f_46443_;
    protected long gameTime;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Set<Long> unloadedChunks = new HashSet<>();

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public long m_46467_() {
        return gameTime;
    }

    private static long chunkOf(BlockPos pos) {
        return ((long) (pos.m_123341_() >> 4) << 32) ^ (pos.m_123343_() >> 4 & 0xFFFFFFFFL);
    }

    /** Loads or unloads the 16 x 16 chunk column of the position. */
    public void setChunkLoaded(BlockPos pos, boolean loaded) {
        if (loaded) {
            unloadedChunks.remove(chunkOf(pos));
        } else {
            unloadedChunks.add(chunkOf(pos));
        }
    }

    public boolean m_46805_(BlockPos pos) {
        return !unloadedChunks.contains(chunkOf(pos));
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, AIR);
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public FluidState m_6425_(BlockPos pos) {
        // Only a lava block gives a fluid here, while Minecraft reads the fluid from each block
        // state.
        return m_8055_(pos).m_60713_(Blocks.f_49991_) ? FluidState.LAVA : FluidState.EMPTY;
    }

    private void put(BlockPos pos, BlockState state) {
        Block old = m_8055_(pos).m_60734_();
        blocks.put(pos, state);
        if (old != state.m_60734_()) {
            BlockEntity entity = state.m_60734_().newBlockEntity(pos);
            if (entity == null) {
                blockEntities.remove(pos);
            } else {
                blockEntities.put(pos, entity);
            }
        }
    }

    /** A door passes its open state to its other half; a control updates the doors beside it only. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored here, while in Minecraft they choose which updates and client notices
        // are sent.
        BlockState old = m_8055_(pos);
        put(pos, state);
        if (state.m_60734_() instanceof DoorBlock) {
            setDoorOpen(pos, state.m_61143_(DoorBlock.f_52727_));
        }
        for (BlockState control : List.of(old, state)) {
            if (control.m_60734_() instanceof FaceAttachedHorizontalDirectionalBlock) {
                updateDoorsAround(pos);
            }
        }
        return true;
    }

    /** Neighbour update: the doors beside the position take their power again. */
    public void m_46672_(BlockPos pos, Block block) {
        // Only doors next to the position react, while Minecraft notifies every neighbouring
        // block.
        updateDoorsAround(pos);
    }

    private List<BlockPos> doorHalves(BlockPos pos) {
        List<BlockPos> halves = new ArrayList<>(List.of(pos));
        Block door = m_8055_(pos).m_60734_();
        for (BlockPos other : List.of(pos.m_7494_(), pos.m_7495_())) {
            if (m_8055_(other).m_60734_() == door) {
                halves.add(other);
            }
        }
        return halves;
    }

    private void setDoorOpen(BlockPos pos, boolean open) {
        for (BlockPos half : doorHalves(pos)) {
            put(half, m_8055_(half).m_61124_(DoorBlock.f_52727_, open));
        }
    }

    private void updateDoorsAround(BlockPos center) {
        for (Direction d : Direction.values()) {
            BlockPos pos = center.m_121945_(d);
            if (m_8055_(pos).m_60734_() instanceof DoorBlock) {
                setDoorOpen(pos, doorPowered(pos));
            }
        }
    }

    private boolean controlOn(BlockPos pos) {
        BlockState state = m_8055_(pos);
        return state.m_60734_() instanceof FaceAttachedHorizontalDirectionalBlock && state.m_61143_(BlockStateProperties.f_61448_);
    }

    /** Powered by a control on a neighbouring cell, or through a solid neighbour a control hangs on. */
    private boolean doorPowered(BlockPos door) {
        for (BlockPos half : doorHalves(door)) {
            for (Direction d : Direction.values()) {
                BlockPos next = half.m_121945_(d);
                if (controlOn(next)) {
                    return true;
                }
                for (Direction e : Direction.values()) {
                    BlockPos control = next.m_121945_(e);
                    if (m_8055_(next).m_60734_().isFullCube() && controlOn(control)
                            && FaceAttachedHorizontalDirectionalBlock.attachedTo(control, m_8055_(control)).equals(next)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** The first colliding cell along the ray, sampled every 0.05 blocks. */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from();
        Vec3 to = context.to();
        // Sampling at fixed steps can skip a corner that Minecraft's walk through every crossed
        // cell would hit.
        int steps = (int) Math.ceil(Math.sqrt(from.m_82557_(to)) / 0.05);
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 1 : (double) i / steps;
            BlockPos cell = BlockPos.m_274446_(new Vec3(from.f_82479_ + (to.f_82479_ - from.f_82479_) * t,
                    from.f_82480_ + (to.f_82480_ - from.f_82480_) * t, from.f_82481_ + (to.f_82481_ - from.f_82481_) * t));
            // A chest collides here but a cactus does not, since Minecraft's per-state collision
            // shapes are not used.
            if (!m_8055_(cell).m_60812_(this, cell).m_83281_()) {
                return new BlockHitResult(HitResult.Type.BLOCK, cell);
            }
        }
        return new BlockHitResult(HitResult.Type.MISS, BlockPos.m_274446_(to));
    }

    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        // A second entity with a UUID already present replaces the first here, while Minecraft
        // refuses the new one.
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_());
    }

    public Collection<Entity> getAllEntities() {
        return List.copyOf(entities.values());
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities.values()) {
            // Only the position point is tested against the box, while Minecraft tests the
            // entity's bounding box for overlap.
            if (type.isInstance(entity) && box.contains(entity.m_20182_()) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
}
