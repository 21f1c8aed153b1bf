// Stand-in for Minecraft's PathNavigation (not the real one).
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    /**
     * Fixed here; Minecraft scales the node limit with the follow range attribute, 16 nodes per
     * block.
     */
    private static final int MAX_VISITED = 2000;
    protected final Mob mob;
    protected final Level level;
    protected boolean canOpenDoors;
    protected boolean canPassDoors;
    private Path path;
    private int index;
    private double speed;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean m_26519_(double x, double y, double z, double speed) {
        return moveTo(m_7864_(BlockPos.m_274446_(new Vec3(x, y, z)), 1), speed);
    }

    public boolean m_5624_(Entity entity, double speed) {
        return moveTo(m_7864_(entity.m_20183_(), 1), speed);
    }

    public boolean moveTo(Path newPath, double newSpeed) {
        this.path = newPath;
        this.index = 0;
        this.speed = newSpeed;
        // A one-node path counts as failure here; Minecraft accepts any non-empty path.
        return newPath != null && newPath.nodes().size() > 1;
    }

    public boolean m_26571_() {
        return path == null || index >= path.nodes().size();
    }

    public void m_26573_() {
        path = null;
    }

    /** Steps the mob toward the next cell centre at speed times its movement speed attribute. */
    public void tick() {
        while (!m_26571_()) {
            BlockPos node = path.nodes().get(index);
            double dx = node.m_123341_() + 0.5 - mob.m_20185_();
            double dz = node.m_123343_() + 0.5 - mob.m_20189_();
            double dist = Math.sqrt(dx * dx + dz * dz);
            // Minecraft counts a waypoint reached from farther, based on the mob's width.
            if (dist < 0.2) {
                if (Math.abs(mob.m_20186_() - node.m_123342_()) < 1.0) {
                    index++;
                    continue;
                }
                return;
            }
            double step = Math.min(dist, speed * mob.getAttributeValue(Attributes.f_22279_));
            // The mob's motion is set directly; Minecraft hands the waypoint to the move control
            // instead.
            mob.m_20256_(new Vec3(dx / dist * step, mob.m_20184_().f_82480_, dz / dist * step));
            return;
        }
    }

    /** A door cell is plannable when open and the mob may pass doors, or closed wooden and it may open them. */
    protected boolean passable(BlockPos cell) {
        BlockState state = level.m_8055_(cell);
        if (state.m_60734_() instanceof DoorBlock door) {
            return state.m_61143_(DoorBlock.f_52727_) ? canPassDoors : door.isOpenByHand() && canOpenDoors;
        }
        return state.m_60812_(level, cell).m_83281_();
    }

    protected boolean standable(BlockPos feet) {
        BlockPos below = feet.m_7495_();
        return level.m_8055_(below).m_60783_(level, below, Direction.UP) && passable(feet) && passable(feet.m_7494_());
    }

    /** Walk, step up one, or drop up to three; ladders are climbed by code, not planned here. */
    private List<BlockPos> neighbours(BlockPos cell) {
        List<BlockPos> out = new ArrayList<>();
        // Only the four sides are tried; Minecraft's walk evaluator also plans diagonal moves.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos side = cell.m_121945_(d);
            if (standable(side)) {
                out.add(side);
            } else if (!passable(side)) {
                if (standable(side.m_7494_()) && passable(cell.m_7918_(0, 2, 0))) {
                    out.add(side.m_7494_());
                }
            } else if (passable(side.m_7494_())) {
                for (int drop = 1; drop <= 3; drop++) {
                    BlockPos down = side.m_7918_(0, -drop, 0);
                    if (standable(down)) {
                        out.add(down);
                        break;
                    }
                    if (!passable(down)) {
                        break;
                    }
                }
            }
        }
        return out;
    }

    private BlockPos startCell() {
        BlockPos start = mob.m_20183_();
        for (int i = 0; i < 3 && !standable(start) && !(level.m_8055_(start).m_60734_() instanceof LadderBlock)
                && passable(start.m_7495_()); i++) {
            start = start.m_7495_();
        }
        return start;
    }

    /** A* from the mob's cell; reached when within accuracy (Manhattan), else it ends at the closest cell. */
    public Path m_7864_(BlockPos target, int accuracy) {
        BlockPos start = startCell();
        Map<BlockPos, BlockPos> from = new HashMap<>();
        Map<BlockPos, Integer> cost = new HashMap<>();
        // Manhattan distance with unit steps; Minecraft's path finder uses Euclidean distances and
        // cell penalties such as water or danger.
        Comparator<BlockPos> byEstimate = Comparator.comparingInt(p -> cost.get(p) + p.m_123333_(target));
        PriorityQueue<BlockPos> open = new PriorityQueue<>(byEstimate.thenComparingInt(p -> p.m_123333_(target)));
        cost.put(start, 0);
        open.add(start);
        BlockPos best = start;
        boolean reached = false;
        while (!open.isEmpty() && cost.size() < MAX_VISITED) {
            BlockPos cell = open.poll();
            if (cell.m_123333_(target) < best.m_123333_(target)) {
                best = cell;
            }
            if (cell.m_123333_(target) <= accuracy) {
                best = cell;
                reached = true;
                break;
            }
            for (BlockPos next : neighbours(cell)) {
                int g = cost.get(cell) + 1;
                if (g < cost.getOrDefault(next, Integer.MAX_VALUE)) {
                    open.remove(next);
                    cost.put(next, g);
                    from.put(next, cell);
                    open.add(next);
                }
            }
        }
        List<BlockPos> nodes = new ArrayList<>();
        for (BlockPos cell = best; cell != null; cell = from.get(cell)) {
            nodes.add(cell);
        }
        Collections.reverse(nodes);
        return new Path(nodes, target, reached);
    }
}
