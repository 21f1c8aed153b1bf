// Stand-in for Minecraft's VoxelShape (not the real one).
package net.minecraft.world.phys.shapes;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape();
    public static final VoxelShape FULL = new VoxelShape();

    private VoxelShape() {
    }

    public boolean m_83281_() {
        return this == EMPTY;
    }
}
