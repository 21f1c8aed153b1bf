// Stand-in for Minecraft's LookControl (not the real one).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
    private final Mob mob;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /**
     * Limits ignored; yaw turns at once, not gradually as in Minecraft.
     */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        m_24946_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
    }

    public void m_24946_(double x, double y, double z) {
        float yaw = (float) Math.toDegrees(Math.atan2(z - mob.m_20189_(), x - mob.m_20185_())) - 90.0F;
        mob.m_7678_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), yaw, mob.m_146909_());
    }
}
