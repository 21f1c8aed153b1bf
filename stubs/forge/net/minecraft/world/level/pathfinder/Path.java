// Stand-in for Minecraft's Path (not the real one).
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

public class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private final boolean reached;

    public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    public List<BlockPos> nodes() {
        return nodes;
    }

    public boolean m_77403_() {
        return reached;
    }

    public float m_77398_() {
        // An empty node list throws here; Minecraft's Path gives Float.MAX_VALUE instead.
        BlockPos end = nodes.get(nodes.size() - 1);
        return (float) Math.sqrt(Math.pow(end.m_123341_() - target.m_123341_(), 2)
                + Math.pow(end.m_123342_() - target.m_123342_(), 2) + Math.pow(end.m_123343_() - target.m_123343_(), 2));
    }
}
