/*
 * Checks that handleDoorInteraction uses only a lever or button within 2.5 of the door at (5,1,2),
 * and then checks activateDoorControl on its own. The lever at (7,1,4) is too far away and is left
 * alone. The button at (4,1,3) is pressed and opens the door, and it releases again 20 ticks
 * later. A lever reports success on a second use while already on, and the door block itself is
 * refused.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import standin.forge.WorldBuilder;

class DoorControlRangeTest {
    private static final BlockPos DOOR = new BlockPos(5, 1, 2);

    private static boolean on(ServerFixture world, BlockPos pos) {
        return world.level.m_8055_(pos).m_61143_(BlockStateProperties.f_61448_);
    }

    @Test
    void onlyControlsWithin2point5OfTheDoorAreUsed(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        OrganizerEntity organizer = world.hire(world.player("Alex", 2, 2), 3.5, 2.5);
        WorldBuilder.door(world.level, DOOR, Blocks.f_50166_);
        // A stone block is placed beside each control before the control is added, with the
        // control facing west.
        WorldBuilder.set(world.level, new BlockPos(8, 1, 4), Blocks.STONE);
        BlockPos far = new BlockPos(7, 1, 4);
        WorldBuilder.wallControl(world.level, far, Blocks.LEVER, Direction.WEST);
        // Points the organizer, through m_21573_().m_26519_, at x 9.5, on the far side of the door
        // from its start at x 3.5.
        organizer.m_21573_().m_26519_(9.5, 1, 2.5, 0.5);

        OrganizerLogic.handleDoorInteraction(organizer);
        assertFalse(on(world, far), "the lever hangs 3.6 and sits 2.8 from the door");
        assertFalse(world.level.m_8055_(DOOR).m_61143_(DoorBlock.f_52727_));

        WorldBuilder.set(world.level, new BlockPos(5, 1, 3), Blocks.STONE);
        BlockPos button = new BlockPos(4, 1, 3);
        WorldBuilder.wallControl(world.level, button, Blocks.STONE_BUTTON, Direction.WEST);
        OrganizerLogic.handleDoorInteraction(organizer);
        assertTrue(on(world, button));
        // The open state is read one block above DOOR, via m_7494_.
        assertTrue(world.level.m_8055_(DOOR.m_7494_()).m_61143_(DoorBlock.f_52727_));

        world.forge.tick(20);
        assertFalse(on(world, button), "a pressed button is released 20 ticks later");
        assertFalse(world.level.m_8055_(DOOR).m_61143_(DoorBlock.f_52727_));
        // activateDoorControl returns true for the lever whether it is off or already on, and
        // false for a block that is not a control.
        assertTrue(OrganizerLogic.activateDoorControl(world.level, far));
        assertTrue(on(world, far) && OrganizerLogic.activateDoorControl(world.level, far), "a lever stays on");
        assertFalse(OrganizerLogic.activateDoorControl(world.level, DOOR));
    }
}
