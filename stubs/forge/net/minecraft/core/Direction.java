// Stand-in for Minecraft's Direction (not the real one).
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x;
    private final int y;
    private final int z;

    Direction(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_122429_() {
        return x;
    }

    public int stepY() {
        return y;
    }

    public int m_122431_() {
        return z;
    }

    public Direction m_122424_() {
        for (Direction d : values()) {
            if (d.x == -x && d.y == -y && d.z == -z) {
                return d;
            }
        }
        throw new IllegalStateException();
    }

    /** Turns a horizontal direction clockwise seen from above: north, east, south, west. */
    public Direction getClockWise() {
        List<Direction> ring = List.of(NORTH, EAST, SOUTH, WEST);
        // For UP or DOWN indexOf gives -1, so this returns NORTH and counter-clockwise gives
        // SOUTH, while the game throws.
        return ring.get((ring.indexOf(this) + 1) % 4);
    }

    public Direction getCounterClockWise() {
        return getClockWise().m_122424_();
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL;

        @Override
        public Iterator<Direction> iterator() {
            return List.of(NORTH, EAST, SOUTH, WEST).iterator();
        }
    }
}
