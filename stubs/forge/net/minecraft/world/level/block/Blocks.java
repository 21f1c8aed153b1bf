// Stand-in for Minecraft's Blocks (not the real one).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;

public final class Blocks {
    public static final Block AIR = new Block("air", false, null);
    public static final Block STONE = new Block("stone", true, null);
    public static final ChestBlock CHEST = new ChestBlock("chest");
    public static final Block BARREL = new Block("barrel", true, BarrelBlockEntity::new);
    public static final Block OAK_SIGN = new Block("oak_sign", false, SignBlockEntity::new);
    public static final DoorBlock OAK_DOOR = new DoorBlock("oak_door", true);
    public static final DoorBlock f_50166_ = new DoorBlock("iron_door", false);
    public static final ButtonBlock STONE_BUTTON = new ButtonBlock("stone_button");
    public static final LeverBlock LEVER = new LeverBlock("lever");
    public static final LadderBlock LADDER = new LadderBlock("ladder");
    /** Lava, fire, soul fire, cactus and magma: the spots the organizer avoids. */
    public static final Block f_49991_ = new Block("lava", false, null);
    public static final Block f_50083_ = new Block("fire", false, null);
    public static final Block f_50084_ = new Block("soul_fire", false, null);
    /**
     * This cactus has no collision, though Minecraft's cactus collides.
     */
    public static final Block f_50128_ = new Block("cactus", false, null);
    public static final Block f_50450_ = new Block("magma_block", true, null);

    private Blocks() {
    }
}
