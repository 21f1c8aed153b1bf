// Stand-in for Minecraft's AABB (not the real one).
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    private final Vec3 min;
    private final Vec3 max;

    public AABB(BlockPos pos) {
        this(Vec3.m_82539_(pos).m_82520_(-0.5, 0, -0.5), Vec3.m_82539_(pos).m_82520_(0.5, 1, 0.5));
    }

    private AABB(Vec3 min, Vec3 max) {
        this.min = min;
        this.max = max;
    }

    public AABB m_82400_(double amount) {
        return new AABB(min.m_82520_(-amount, -amount, -amount), max.m_82520_(amount, amount, amount));
    }

    /**
     * Points on the max edges count as inside here; Minecraft's contains excludes them.
     */
    public boolean contains(Vec3 p) {
        return p.f_82479_ >= min.f_82479_ && p.f_82479_ <= max.f_82479_ && p.f_82480_ >= min.f_82480_
                && p.f_82480_ <= max.f_82480_ && p.f_82481_ >= min.f_82481_ && p.f_82481_ <= max.f_82481_;
    }
}
