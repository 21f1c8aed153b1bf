// Stand-in for Minecraft's HitResult (not the real one).
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type m_6662_();

    public enum Type {
        MISS, BLOCK
    }
}
