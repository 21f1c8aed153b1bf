/*
 * Drives an organizer through terrain it cannot cross in a straight line: a ladder up to a chest,
 * a pit, a full-length wall and two kinds of door. Each world is built on the fixture's stone
 * floor with a six-diamond source chest and a destination chest framed with a diamond. The source
 * is linked with assignSource, and the test ticks until the destination's contents match or a tick
 * bound fails it. Config lines decide whether teleport recovery, path-failure limits or
 * teleport-to-source are in play.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import standin.forge.WorldBuilder;

class ObstaclesTest {
    @Test
    void climbsALadderToATargetAbove(@TempDir Path dir) throws Exception {
        // Teleport recovery is off, so the organizer can only reach the chest at height 5 by
        // climbing, and the height check afterwards confirms that.
        ServerFixture world = ServerFixture.start(dir, "allowTeleportRecovery = false");
        ServerPlayer owner = world.player("Alex", 2, 2);
        OrganizerEntity organizer = world.hire(owner, 2.5, 3.5);
        world.chest(0, 0, new ItemStack(Items.DIAMOND, 6));
        // The stone block spans x 6 to 9, y 1 to 4 and z 0 to 4, so the chest sits on top at y 5.
        // The four-high ladder at x 5 beside it is the only way up.
        WorldBuilder.fill(world.level, new BlockPos(6, 1, 0), new BlockPos(9, 4, 4), Blocks.STONE);
        WorldBuilder.ladder(world.level, new BlockPos(5, 1, 2), 4, Direction.WEST);
        Container top = WorldBuilder.container(world.level, new BlockPos(8, 5, 2), Blocks.CHEST);
        WorldBuilder.frame(world.level, new BlockPos(8, 5, 2), Direction.WEST, Items.DIAMOND);
        ServerFixture.assignSource(owner, new BlockPos(0, 1, 0));

        // The contents string must equal "6 diamond" exactly, so every diamond from the source has
        // to end up in the top chest within 400 ticks.
        world.tickUntil(() -> WorldBuilder.contents(top).equals("6 diamond"), 400);
        assertTrue(organizer.m_20186_() >= 5.0);
    }

    /** A five-high wall (too high to be lifted over) along x = 5 with the source west of it and a diamond chest east of it. */
    private static OrganizerEntity walledWorld(ServerFixture world, ServerPlayer owner) {
        OrganizerEntity organizer = world.hire(owner, 2.5, 3.5);
        world.chest(0, 2, new ItemStack(Items.DIAMOND, 6));
        // The wall covers the floor's whole z extent (-8 to 24) and y 1 to 5, so there is no way
        // round or over it. The tests open it only at z 2, by clearing blocks or placing a door
        // there.
        WorldBuilder.fill(world.level, new BlockPos(5, 1, -8), new BlockPos(5, 5, 24), Blocks.STONE);
        world.chest(9, 2);
        WorldBuilder.frame(world.level, new BlockPos(9, 1, 2), Direction.WEST, Items.DIAMOND);
        ServerFixture.assignSource(owner, new BlockPos(0, 1, 2));
        return organizer;
    }

    /** A three-deep pit at (7, -2, 7) holding the organizer, its work beside it on the floor. */
    private static OrganizerEntity inPit(ServerFixture world) {
        ServerPlayer owner = world.player("Alex", 2, 2);
        OrganizerEntity organizer = world.hire(owner, 2.5, 3.5);
        world.chest(0, 2, new ItemStack(Items.DIAMOND, 6));
        world.chest(0, 6);
        WorldBuilder.frame(world.level, new BlockPos(0, 1, 6), Direction.EAST, Items.DIAMOND);
        ServerFixture.assignSource(owner, new BlockPos(0, 1, 2));
        // The stone at y -3 gives the dug shaft a floor three blocks below the surface at y 0.
        WorldBuilder.fill(world.level, new BlockPos(7, -2, 7), new BlockPos(7, 0, 7), Blocks.AIR);
        WorldBuilder.set(world.level, new BlockPos(7, -3, 7), Blocks.STONE);
        organizer.m_6034_(7.5, -2, 7.5);
        return organizer;
    }

    @Test
    void isLiftedOutOfAPitOnlyWhenTeleportRecoveryIsAllowed(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        // With default config the organizer must get out of the pit and fill the framed chest at
        // (0, 1, 6) within 400 ticks.
        inPit(world);
        Container framed = (Container) world.level.m_7702_(new BlockPos(0, 1, 6));
        world.tickUntil(() -> WorldBuilder.contents(framed).equals("6 diamond"), 400);

        // This second world, in its own subdirectory with recovery switched off, must leave the
        // organizer below y 0 after 200 ticks.
        ServerFixture strict = ServerFixture.start(dir.resolve("strict"), "allowTeleportRecovery = false");
        OrganizerEntity stuck = inPit(strict);
        strict.forge.tick(200);
        assertTrue(stuck.m_20186_() < 0);
    }

    @Test
    void unreachableTargetBlocksOrTeleportsToTheSource(@TempDir Path dir) throws Exception {
        // With pathFailLimit at 2, the wall must drive the organizer to BLOCKED within 600 ticks,
        // and its name then ends in "Blocked".
        ServerFixture world = ServerFixture.start(dir, "pathFailLimit = 2");
        OrganizerEntity organizer = walledWorld(world, world.player("Alex", 2, 2));
        world.tickUntil(() -> organizer.getStatus() == OrganizerStatus.BLOCKED, 600);
        assertEquals("Organizer 1 | Blocked", organizer.m_7770_().getString());
        // Clearing y 1 and 2 of the wall at z 2 opens a gap, yet the status must still be BLOCKED
        // 99 ticks later. The delivery then has 200 more ticks to complete.
        WorldBuilder.fill(world.level, new BlockPos(5, 1, 2), new BlockPos(5, 2, 2), Blocks.AIR);
        world.forge.tick(99);
        assertEquals(OrganizerStatus.BLOCKED, organizer.getStatus());
        world.tickUntil(() -> WorldBuilder.contents(destination(world)).equals("6 diamond"), 200);

        // Here path failure sends the organizer back to the source. It starts at (1.5, 1, 12.5),
        // first has to pass the 4.4 mark beside the wall at x 5, and must then come back within
        // 2.0 of the source while still holding its load.
        ServerFixture teleporting = ServerFixture.start(dir.resolve("b"), "pathFailLimit = 2", "teleportToSourceOnPathFailure = true");
        OrganizerEntity second = walledWorld(teleporting, teleporting.player("Alex", 2, 2));
        second.m_6034_(1.5, 1, 12.5);
        teleporting.tickUntil(() -> second.m_20185_() > 4.4, 200);
        teleporting.tickUntil(() -> second.m_20238_(net.minecraft.world.phys.Vec3.m_82512_(new BlockPos(0, 1, 2))) <= 2.0, 400);
        assertTrue(second.isCarryingItems());
    }

    private static Container destination(ServerFixture world) {
        return (Container) world.level.m_7702_(new BlockPos(9, 1, 2));
    }

    @Test
    void opensAWoodenDoorOnItsWay(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        walledWorld(world, world.player("Alex", 2, 2));
        // The oak door fills the gap in the wall. After the delivery, its block at y 2 must show
        // the open state.
        WorldBuilder.door(world.level, new BlockPos(5, 1, 2), Blocks.OAK_DOOR);

        world.tickUntil(() -> WorldBuilder.contents(destination(world)).equals("6 diamond"), 400);
        assertTrue(world.level.m_8055_(new BlockPos(5, 2, 2)).m_61143_(DoorBlock.f_52727_));
    }

    @Test
    void opensAnIronDoorThroughTheButtonBesideIt(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        walledWorld(world, world.player("Alex", 2, 2));
        // This door goes in the same gap. The stone button at (4, 1, 3), on the source side of the
        // wall, is the way through, and only the delivery is checked.
        WorldBuilder.door(world.level, new BlockPos(5, 1, 2), Blocks.f_50166_);
        WorldBuilder.wallControl(world.level, new BlockPos(4, 1, 3), Blocks.STONE_BUTTON, Direction.WEST);

        world.tickUntil(() -> WorldBuilder.contents(destination(world)).equals("6 diamond"), 400);
    }
}
