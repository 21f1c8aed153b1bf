// Stand-in for Minecraft's SignBlockEntity (not the real one).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class SignBlockEntity extends BlockEntity {
    /**
     * Minecraft signs also hold back text.
     */
    private SignText frontText = new SignText();

    public SignBlockEntity(BlockPos pos) {
        super(pos);
    }

    public SignText m_277142_() {
        return frontText;
    }

    public void setFrontText(SignText text) {
        this.frontText = text;
    }
}
