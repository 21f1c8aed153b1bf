// Stand-in for Minecraft's BlockStateProperties (not the real one).
package net.minecraft.world.level.block.state.properties;

public final class BlockStateProperties {
    public static final BooleanProperty f_61448_ = new BooleanProperty("powered");
    public static final BooleanProperty OPEN = new BooleanProperty("open");
    public static final DirectionProperty HORIZONTAL_FACING = new DirectionProperty("facing");
    public static final EnumProperty<AttachFace> ATTACH_FACE = new EnumProperty<>("face");
    public static final EnumProperty<ChestType> CHEST_TYPE = new EnumProperty<>("type");

    private BlockStateProperties() {
    }
}
