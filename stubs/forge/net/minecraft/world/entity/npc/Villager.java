// Stand-in for Minecraft's Villager (not the real one).
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Villager extends PathfinderMob {
    private VillagerData villagerData = new VillagerData(VillagerType.f_35821_, VillagerProfession.NONE, 1);

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData m_7141_() {
        return villagerData;
    }

    /**
     * Minecraft also drops trade offers on a profession change.
     */
    public void m_34375_(VillagerData data) {
        this.villagerData = data;
    }
}
