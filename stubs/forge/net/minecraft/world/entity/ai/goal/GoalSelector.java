// Stand-in for Minecraft's GoalSelector (not the real one).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Each tick, in priority order, ticks every goal that can run (no flag arbitration in the stand-in). */
public class GoalSelector {
    private record Entry(int priority, Goal goal) {
    }

    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(Entry::priority));
    }

    public void tick() {
        for (Entry entry : goals) {
            if (entry.goal().m_8036_()) {
                entry.goal().m_8037_();
            }
        }
    }
}
