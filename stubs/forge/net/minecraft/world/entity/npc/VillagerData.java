// Stand-in for Minecraft's VillagerData (not the real one).
package net.minecraft.world.entity.npc;

/**
 * The level is not raised to at least 1, unlike Minecraft.
 */
public record VillagerData(VillagerType type, VillagerProfession profession, int level) {
    public VillagerData m_35565_(VillagerProfession newProfession) {
        return new VillagerData(type, newProfession, level);
    }

    public VillagerData m_35567_(VillagerType newType) {
        return new VillagerData(newType, profession, level);
    }
}
