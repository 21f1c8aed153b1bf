// Stand-in for Minecraft's LeverBlock (not the real one).
package net.minecraft.world.level.block;

public class LeverBlock extends FaceAttachedHorizontalDirectionalBlock {
    public LeverBlock(String name) {
        super(name);
    }
}
