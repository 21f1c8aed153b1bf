// Stand-in for Minecraft's FloatGoal (not the real one).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) {
        this.mob = mob;
    }

    @Override
    public boolean m_8036_() {
        return !mob.m_9236_().m_6425_(mob.m_20183_()).m_76178_();
    }

    @Override
    public void m_8037_() {
        Vec3 d = mob.m_20184_();
        // Minecraft instead jumps on a random 80% of ticks.
        mob.m_20256_(new Vec3(d.f_82479_, Math.max(d.f_82480_, 0.04), d.f_82481_));
    }
}
