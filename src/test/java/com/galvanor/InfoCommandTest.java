/*
 * Checks /organizer info. Given an organizer's id, the command returns 1 and sends a one-line
 * summary of owner, source, status and other fields. Naming a player instead returns 0 and records
 * a command failure.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

class InfoCommandTest {
    @Test
    void infoDescribesOrganizersAndRejectsOtherEntities(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir);
        ServerPlayer owner = world.player("Alex", 2, 2);
        OrganizerEntity organizer = world.hire(owner, 4, 4);
        world.chest(6, 2);
        ServerFixture.assignSource(owner, new BlockPos(6, 1, 2));

        assertEquals(1, owner.chat("/organizer info " + organizer.m_20148_()));
        // The source field shows the position set by the assignSource call above.
        assertEquals("owner=Alex, source=6, 1, 2, target=none, status=idle, following=false, carried=none, scanRadius=10",
                ServerFixture.lastMessage(owner));

        assertEquals(0, owner.chat("/organizer info Alex"));
        assertEquals("Target is not an organizer.", owner.commandFailures().get(0).getString());
    }
}
