// Stand-in host: plain helpers to build a world for the stand-in server (not Forge or Minecraft).
package standin.forge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.decoration.ItemFrame;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.ChestType;

public final class WorldBuilder {
    private WorldBuilder() {
    }

    public static void fill(Level level, BlockPos a, BlockPos b, Block block) {
        for (BlockPos pos : BlockPos.m_121940_(a, b)) {
            level.m_7731_(pos, block.defaultBlockState(), 3);
        }
    }

    public static void set(Level level, BlockPos pos, Block block) {
        level.m_7731_(pos, block.defaultBlockState(), 3);
    }

    /** A chest, barrel or other container block with the stacks in its first slots. */
    public static Container container(Level level, BlockPos pos, Block block, ItemStack... stacks) {
        set(level, pos, block);
        Container container = (Container) level.m_7702_(pos);
        for (int i = 0; i < stacks.length; i++) {
            container.m_6836_(i, stacks[i]);
        }
        return container;
    }

    /** Two chest halves side by side: a is the left half, b the right. */
    public static void doubleChest(Level level, BlockPos a, BlockPos b) {
        Direction toB = Direction.NORTH;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            if (a.m_121945_(d).equals(b)) {
                toB = d;
            }
        }
        Direction facing = toB.getCounterClockWise();
        level.m_7731_(a, Blocks.CHEST.defaultBlockState().m_61124_(ChestBlock.FACING, facing).m_61124_(ChestBlock.f_51479_, ChestType.LEFT), 3);
        level.m_7731_(b, Blocks.CHEST.defaultBlockState().m_61124_(ChestBlock.FACING, facing).m_61124_(ChestBlock.f_51479_, ChestType.RIGHT), 3);
    }

    public static void sign(Level level, BlockPos pos, String... lines) {
        set(level, pos, Blocks.OAK_SIGN);
        ((SignBlockEntity) level.m_7702_(pos)).setFrontText(new SignText(lines));
    }

    public static ItemFrame frame(Level level, BlockPos pos, Direction face, Item item) {
        ItemFrame frame = new ItemFrame(level, pos.m_121945_(face), face);
        frame.setItem(new ItemStack(item));
        level.m_7967_(frame);
        return frame;
    }

    public static void door(Level level, BlockPos pos, DoorBlock door) {
        set(level, pos, door);
        set(level, pos.m_7494_(), door);
    }

    /** A button or lever (off) on a wall; facing points away from the wall. */
    public static void wallControl(Level level, BlockPos pos, FaceAttachedHorizontalDirectionalBlock block, Direction facing) {
        level.m_7731_(pos, block.defaultBlockState().m_61124_(FaceAttachedHorizontalDirectionalBlock.f_53179_, AttachFace.WALL)
                .m_61124_(FaceAttachedHorizontalDirectionalBlock.f_54117_, facing), 3);
    }

    /** A ladder column; facing points away from the wall it hangs on. */
    public static void ladder(Level level, BlockPos bottom, int height, Direction facing) {
        for (int i = 0; i < height; i++) {
            level.m_7731_(bottom.m_7918_(0, i, 0), Blocks.LADDER.defaultBlockState().m_61124_(LadderBlock.f_54337_, facing), 3);
        }
    }

    public static Villager villager(Level level, double x, double y, double z) {
        Villager villager = EntityType.VILLAGER.m_20615_(level);
        villager.m_6034_(x, y, z);
        level.m_7967_(villager);
        return villager;
    }

    /** "12 oak_log, 3 dirt" for the non-empty slots, or "empty". */
    public static String contents(Container container) {
        List<String> parts = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            if (!container.m_8020_(i).m_41619_()) {
                parts.add(container.m_8020_(i).m_41613_() + " " + container.m_8020_(i).m_41720_().id().getPath());
            }
        }
        return parts.isEmpty() ? "empty" : String.join(", ", parts);
    }
}
