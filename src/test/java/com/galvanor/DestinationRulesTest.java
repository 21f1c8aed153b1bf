/*
 * Checks which container is chosen for an item around the source at (0,1,0), with a frame scan
 * radius of 4 and a work distance of 5. A matching item frame comes first, then a sign tag, then a
 * fallback sign, and a full container is passed over. destinationFor scans the profiles again on
 * every call, so filling a chest changes the next answer.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.forge.WorldBuilder;

class DestinationRulesTest {
    private static final BlockPos SOURCE = new BlockPos(0, 1, 0);

    private static Optional<BlockPos> destinationFor(ServerFixture world, Item item) {
        List<OrganizerLogic.DestinationProfile> profiles = OrganizerLogic.scanDestinationProfiles(world.level, SOURCE);
        return OrganizerLogic.findBestDestination(world.level, SOURCE, new ItemStack(item), profiles);
    }

    private static void fill(Container container) {
        // Puts 64 dirt into every slot so that no slot is left empty.
        for (int i = 0; i < container.m_6643_(); i++) {
            container.m_6836_(i, new ItemStack(Items.DIRT, 64));
        }
    }

    @Test
    void frameThenTagThenFallbackWithinRadiusAndWorkDistance(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir, "frameScanRadius = 4", "maxWorkDistanceFromSource = 5");
        world.chest(0, 0);
        // The frame hangs on the (3,1,1) half of a double chest, yet the expected answer is
        // (3,1,0), the other half.
        WorldBuilder.doubleChest(world.level, new BlockPos(3, 1, 0), new BlockPos(3, 1, 1));
        WorldBuilder.frame(world.level, new BlockPos(3, 1, 1), Direction.EAST, Items.OAK_LOG);
        Container tag = world.chest(0, 3);
        WorldBuilder.sign(world.level, new BlockPos(0, 1, 4), " [Tag] ", "minecraft:logs");
        Container fallback = world.chest(-3, 0);
        WorldBuilder.sign(world.level, new BlockPos(-4, 1, 0), "[fallback]");
        // As the assertion messages state, the birch frame at x=5 is beyond the radius and the
        // bread frame at (3,1,3) is beyond the work distance. So birch, as a log, goes to the tag
        // chest and bread goes to the fallback.
        world.chest(5, 0);
        WorldBuilder.frame(world.level, new BlockPos(5, 1, 0), Direction.EAST, Items.BIRCH_LOG);
        world.chest(3, 3);
        WorldBuilder.frame(world.level, new BlockPos(3, 1, 3), Direction.EAST, Items.BREAD);

        assertEquals(Optional.of(new BlockPos(3, 1, 0)), destinationFor(world, Items.OAK_LOG));
        assertEquals(Optional.of(new BlockPos(0, 1, 3)), destinationFor(world, Items.BIRCH_LOG), "frame beyond the radius");
        assertEquals(Optional.of(new BlockPos(-3, 1, 0)), destinationFor(world, Items.BREAD), "frame beyond the work distance");
        // Diamond matches no frame and no tag, so only the fallback takes it.
        assertEquals(Optional.of(new BlockPos(-3, 1, 0)), destinationFor(world, Items.DIAMOND));

        // Filling through the framed half fills the double chest, so oak moves on to the tag
        // chest, then to the fallback, and finally to no destination.
        fill(OrganizerLogic.getContainer(world.level, new BlockPos(3, 1, 1)));
        assertEquals(Optional.of(new BlockPos(0, 1, 3)), destinationFor(world, Items.OAK_LOG));
        fill(tag);
        assertEquals(Optional.of(new BlockPos(-3, 1, 0)), destinationFor(world, Items.OAK_LOG));
        fill(fallback);
        assertEquals(Optional.empty(), destinationFor(world, Items.OAK_LOG));
    }
}
