/*
 * Checks who may use a hired organizer by right-clicking it and reading the clicker's last chat
 * line. With allowTeamAccess enabled, a player on the owner's team gets the status line, and
 * players on another team or on no team are denied. The team that counts is the one the owner had
 * at hiring, and an organizer hired by a teamless owner denies even a player with a team. A second
 * world started without that setting denies a teammate too.
 */
package com.galvanor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;

class AccessRulesTest {
    private static final String DENIED = "You do not have access to this organizer.";

    /**
     * Returns the reply to this single click, so each assertion checks one interaction.
     */
    private static String click(ServerPlayer player, OrganizerEntity organizer) {
        player.rightClickEntity(organizer);
        return ServerFixture.lastMessage(player);
    }

    @Test
    void teamAccessNeedsTheSettingAndTheOwnersStoredTeam(@TempDir Path dir) throws Exception {
        ServerFixture world = ServerFixture.start(dir, "allowTeamAccess = true");
        ServerPlayer owner = world.player("Alex", 2, 2);
        owner.setTeam(new PlayerTeam("red"));
        OrganizerEntity organizer = world.hire(owner, 3, 3);
        ServerPlayer mate = world.player("Sam", 4, 2);
        ServerPlayer rival = world.player("Kim", 5, 2);
        ServerPlayer loner = world.player("Lee", 6, 2);
        mate.setTeam(new PlayerTeam("red"));
        rival.setTeam(new PlayerTeam("blue"));

        assertEquals("Status: Organizer 1 | Idle", click(mate, organizer));
        assertEquals(DENIED, click(rival, organizer));
        assertEquals(DENIED, click(loner, organizer));
        owner.setTeam(new PlayerTeam("blue"));
        assertEquals("Status: Organizer 1 | Idle", click(mate, organizer), "the team stored at hiring counts");

        ServerPlayer teamless = world.player("Max", 7, 2);
        OrganizerEntity second = world.hire(teamless, 5, 5);
        assertEquals(DENIED, click(mate, second));

        // A subfolder gives the second world its own files, and it is started with no settings.
        ServerFixture closed = ServerFixture.start(dir.resolve("closed"));
        ServerPlayer closedOwner = closed.player("Alex", 2, 2);
        closedOwner.setTeam(new PlayerTeam("red"));
        OrganizerEntity closedOrganizer = closed.hire(closedOwner, 3, 3);
        ServerPlayer closedMate = closed.player("Sam", 4, 2);
        closedMate.setTeam(new PlayerTeam("red"));
        assertEquals(DENIED, click(closedMate, closedOrganizer));
    }
}
